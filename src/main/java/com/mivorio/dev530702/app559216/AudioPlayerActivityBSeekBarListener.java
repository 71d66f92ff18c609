/*
 * Handles Audio108775's seek bar, reacting only to user drags. It seeks the service when canSeek
 * allows and updates the elapsed label either way, so the label follows the thumb even when
 * seeking is refused. Progress changes made from code are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class AudioPlayerActivityBSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	AudioPlayerActivityBSeekBarListener(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(fromUser && activity.audioService != null)
		{
			if(activity.canSeek())
			{
				activity.audioService.seekTo(progress);
			}
			activity.setElapsedTime(Audio108775.formatTime(progress));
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

	final Audio108775 activity;
}
