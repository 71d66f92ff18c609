/*
 * Seek bar listener for Audio108778 that reacts only to user drags while an audio service is
 * bound.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener7 implements SeekBar.OnSeekBarChangeListener
{
	final Audio108778 activity;

	SeekBarListener7(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		if (fromUser && this.activity.audioService != null)
		{
			// The time label always follows the dragged position, but the service seeks only while
			// isPlayingPlaylist is true. Calls to setProgress report fromUser as false, so polled
			// updates never trigger a seek.
			if (this.activity.isPlayingPlaylist())
			{
				this.activity.audioService.seekTo(progress);
			}
			this.activity.setCurrentTime(Audio108778.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
