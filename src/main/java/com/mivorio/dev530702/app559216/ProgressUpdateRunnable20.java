/*
 * Copies the service's playback position into the seek bar and time label, and keeps rescheduling
 * itself every second while the service plays.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable20 implements Runnable {
    final Audio108799 activity;

    ProgressUpdateRunnable20(Audio108799 radioplayer) {
        activity = radioplayer;
    }
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i1 = activity.audioService.getPosition();
                // A position of -1 shows as 0:00 instead of a formatted time.
                if (i1 != -1) {
                    activity.seekBar.setProgress(i1);
                    activity.setTimeText(Audio108799.formatTime(i1));
                } else {
                    activity.seekBar.setProgress(i1);
                    activity.setTimeText("0:00");
                }
                // Once the service stops playing the loop ends, so progressUpdater must be posted
                // again to resume updates.
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
            } else {
                activity.refreshControls();
            }
        }
    }
}
