/*
 * Copies the player position to the seek bar and the time label, and reschedules itself one second
 * later while the player is playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable10 implements Runnable {
    private final Audio108772 activity;

    ProgressUpdateRunnable10(Audio108772 activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.playerService != null ) {

            if(activity.seekBar != null) {
                int currentPosition = activity.playerService.getPosition();
                // A position of -1 is still passed to the bar, but the label shows 0:00 instead of
                // a formatted time.
                if (currentPosition != -1) {
                    activity.seekBar.setProgress(currentPosition);
                    activity.setTimeLabel(Audio108772.formatTime(currentPosition));
                } else {
                    activity.seekBar.setProgress(currentPosition);
                    activity.setTimeLabel("0:00");
                }
                if (activity.playerService.isPlaying()) {
                    // Reposts activity.progressUpdater rather than this runnable. Once playback
                    // stops, the loop ends until something posts the runnable again.
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                }
            }
            else
            {
                // With no seek bar available, the general playback UI refresh runs instead.
                Audio108772.refreshPlaybackUi();
            }
        }
    }
}
