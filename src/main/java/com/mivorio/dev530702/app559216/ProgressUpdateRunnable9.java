/*
 * Copies the player's position to the seek bar and time label. While the player is playing it
 * reposts seekUpdater one second later, so the updates repeat each second until playback stops.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable9 implements Runnable {
    final Audio108769 activity;

    ProgressUpdateRunnable9(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int position = this.activity.audioService.getPosition();
                // A position of -1 is still written to the bar, but the label shows 0:00 instead
                // of a formatted -1.
                if (position != -1) {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setCurrentTime(Audio108769.formatTime(position));
                } else {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setCurrentTime("0:00");
                }
                if (this.activity.audioService.isPlaying()) {
                    this.activity.seekBar.postDelayed(this.activity.seekUpdater, 1000L);
                }
            } else {
                // With no seek bar, only the play state is refreshed and nothing is reposted.
                Audio108769.refreshPlayState();
            }
        }
    }
}
