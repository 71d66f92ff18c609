/*
 * Seek bar listener for Audio108794 that responds only to user moves while the audio service is
 * set. It seeks if canSeek permits, and it writes the new time text regardless of whether the seek
 * happened.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListenerAlt3 implements SeekBar.OnSeekBarChangeListener {
	final Audio108794 activity;
	
	ProgressSeekListenerAlt3(Audio108794 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean byUser) {
		if (byUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			
			// Update timer
			activity.setTimeText(Audio108794.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		
	}

}
