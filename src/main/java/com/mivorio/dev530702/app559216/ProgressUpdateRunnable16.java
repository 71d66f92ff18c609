/*
 * Sets the seek bar and time text from the service's current position. While the service is
 * playing, it reposts activity.progressUpdater one second later. With no seek bar it calls
 * updateDisplay instead, and with no service it does nothing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable16 implements Runnable {

    ProgressUpdateRunnable16(Audio108791 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int time = activity.audioService.getCurrentPosition();
                // A position of -1 shows 0:00 as text, but the bar still receives -1.
                if (time != -1) {
                    activity.seekBar.setProgress(time);
                    activity.setTimeText(Audio108791.formatTime(time));
                } else {
                    activity.seekBar.setProgress(time);
                    activity.setTimeText("0:00");
                }
                // keep updating while playing
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000);
                }
            } else {
                Audio108791.updateDisplay();
            }
        }
    }

    private final Audio108791 activity;
}
