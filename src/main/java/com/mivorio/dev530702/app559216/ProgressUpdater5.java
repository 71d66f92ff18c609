/*
 * Refreshes the seek bar and time text from the audio service's progress. While playback
 * continues, it reposts the activity's progressUpdater on the seek bar every 1000 ms, so the
 * updates stop once playback stops.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdater5 implements Runnable {

	final Audio108784 activity;
	
	ProgressUpdater5(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}
	
	@Override
	public final void run() {
        if (this.activity.audioService != null) {
        	if (this.activity.seekBar != null) {
        		final int progress = this.activity.audioService.getProgress();
	            // A progress of -1 is still passed to the seek bar, but the text shows 0:00
	            // instead of a formatted time.
	            if (progress != -1) {
	            	this.activity.seekBar.setProgress(progress);
	            	this.activity.setTimeText(Audio108784.formatTime(progress));
	            } else {
	            	this.activity.seekBar.setProgress(progress);
	            	this.activity.setTimeText("0:00");
	            }
	            
	            if (this.activity.audioService.isPlaying()) {
					this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
				}
        	} else {
        		Audio108784.getLogTag();
        	}
        }
	}
}
