/*
 * Seeks the player when the user drags an Audio108805 seek bar, and updates the time text.
 * Progress changes made by code are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListenerThree implements SeekBar.OnSeekBarChangeListener
{
	final Audio108805 activity;


	SeekBarListenerThree(Audio108805 a)
	{
		activity = a;
	}


	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}


	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}


	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser && (activity.audioService != null))
		{
			// While the player is not ready, only the time text moves and no seek happens.
			if (activity.isPlayerReady()) activity.audioService.seekTo(progress);
			activity.setTimeText(Audio108805.formatTime(progress));
		}
	}
}
