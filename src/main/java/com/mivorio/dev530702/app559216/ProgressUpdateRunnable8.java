/*
 * Periodic progress tick for Audio108761. It copies the player position to the progress bar and
 * time text. While the player is playing, it reposts progressUpdateTask one second later, so the
 * loop stops by itself when playback stops.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable8 implements Runnable {
    final Audio108761 activity;

    ProgressUpdateRunnable8(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playerService != null) {
            if (activity.progressBar != null) {
                int pos = activity.playerService.getCurrentPosition();
                // A position of -1 is still written to the bar, but the text shows "0:00" instead
                // of a formatted time.
                if (pos != -1) {
                    activity.progressBar.setProgress(pos);
                    activity.setTimeText(Audio108761.formatTime(pos));
                } else {
                    activity.progressBar.setProgress(pos);
                    activity.setTimeText("0:00");
                }
                if (activity.playerService.isPlaying()) {
                    activity.progressBar.postDelayed(activity.progressUpdateTask, 1000);
                }
            } else {
                // Without a progress bar it calls syncPlaybackState and does not reschedule.
                Audio108761.syncPlaybackState();
            }
        }
    }
}
