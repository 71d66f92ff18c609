/*
 * Seeks the player when the user drags an Audio108804 seek bar, and updates the time text.
 * Progress changes made by code are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListenerTwo implements SeekBar.OnSeekBarChangeListener
{
	final Audio108804 activity;


	SeekBarListenerTwo(Audio108804 a)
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
			activity.setTimeText(Audio108804.formatTime(progress));
		}
	}
}
