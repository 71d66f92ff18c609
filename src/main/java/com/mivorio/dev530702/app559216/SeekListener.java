/*
 * Seeks playback when the user drags the seek bar; only touch-driven changes with a bound service
 * are acted on.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final Audio108771 audioActivity;

	SeekListener(Audio108771 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromtouch)
	{
		// setProgress calls from code pass fromtouch as false, so the updater's own progress
		// changes never cause a seek.
		if (fromtouch && audioActivity.audioService != null)
		{
			if (audioActivity.isPlayingPlaylist())
				audioActivity.audioService.a(progress);
			// The label follows the drag even when isPlayingPlaylist() is false and no seek is
			// made.
			audioActivity.setCurrentTime(Audio108771.access$3000(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
	}
}
