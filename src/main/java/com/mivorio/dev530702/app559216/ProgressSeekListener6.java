/*
 * Seek bar listener for Audio108793 that acts only on user changes while a service exists. It
 * seeks when canSeek allows, and it updates the time text to the new position even when the seek
 * is refused.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListener6 implements SeekBar.OnSeekBarChangeListener {
	final Audio108793 activity;
	
	ProgressSeekListener6(Audio108793 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean byUser) {
		if (byUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			
			// Update timer
			activity.setTimeText(Audio108793.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		
	}

}
