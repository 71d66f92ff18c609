/*
 * Handles user drags on Audio108817's seek bar. It seeks the audio service while its playlist is
 * playing, and refreshes the time text through access$3000 in every handled case.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListenerAlt
	implements android.widget.SeekBar.OnSeekBarChangeListener
{

	final Audio108817 activity;

	ProgressSeekListenerAlt(Audio108817 mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
	{
		// Skips programmatic progress updates, for example from ProgressUpdateRunnableAlt, and
		// does nothing until audioService is set.
		if(fromUser && activity.audioService != null)
		{
			if(activity.isPlayingPlaylist())
				activity.audioService.a(progress);
			activity.setCurrentTimeText(Audio108817.access$3000(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar)
	{
	}
}
