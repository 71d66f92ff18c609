/*
 * Progress tick for Audio108793. It copies the service's progress to the seek bar and time text,
 * then reposts progressRunnable one second later while playing, so the loop stops once playback
 * halts.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable17 implements Runnable {
	final Audio108793 activity;

	ProgressUpdateRunnable17(Audio108793 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.audioService != null) {
			if (activity.seekBar != null) {
				int progress = activity.audioService.getProgress();
				// A progress of -1 still goes to the seek bar, but the time text shows 0:00.
				if (progress != -1) {
					activity.seekBar.setProgress(progress);
					activity.setTimeText(Audio108793.formatTime(progress));
				} else {
					// Reset timer & seek bar
					activity.seekBar.setProgress(progress);
					activity.setTimeText("0:00");
				}

				// Continue tracking of playing
				if (activity.audioService.isPlaying()) {
					activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
				}
			} else {
				// With no seek bar the runnable does not repost itself and leaves
				// updateProgressTracking to decide.
				Audio108793.updateProgressTracking();
			}
		}
	}
}
