/*
 * Copies the player position to the seek bar and elapsed-time text and, while playing, reposts
 * activity.progressRunnable after 1000 ms, so updates repeat once a second until playback stops.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdater2 implements Runnable {
	final Audio108819 activity;

	ProgressUpdater2(Audio108819 activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.audioService == null) {
			return;
		}
		if (activity.seekBar != null) {
			int pos = activity.audioService.getPosition();
			// A position of -1 still goes to the bar, but the text shows 0:00.
			if (pos != -1) {
				activity.seekBar.setProgress(pos);
				activity.setCurrentTime(Audio108819.formatTime(pos));
			} else {
				activity.seekBar.setProgress(pos);
				activity.setCurrentTime("0:00");
			}
			if (activity.audioService.isPlaying()) {
				activity.seekBar.postDelayed(activity.progressRunnable, 1000);
			}
		} else {
			// Without a seek bar it refreshes the playback UI instead.
			Audio108819.refreshPlaybackUi();
		}
	}
}
