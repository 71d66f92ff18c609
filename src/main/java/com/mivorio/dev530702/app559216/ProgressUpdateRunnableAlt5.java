/*
 * Refreshes Audio108800's seek bar and time label from the service position, reposting itself at
 * one-second intervals only while playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnableAlt5 implements Runnable {
    final Audio108800 activity;

    ProgressUpdateRunnableAlt5(Audio108800 radioplayer) {
        activity = radioplayer;
    }
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i1 = activity.audioService.getPosition();
                // -1 from getPosition is shown as 0:00 rather than being formatted.
                if (i1 != -1) {
                    activity.seekBar.setProgress(i1);
                    activity.setTimeText(Audio108800.formatTime(i1));
                } else {
                    activity.seekBar.setProgress(i1);
                    activity.setTimeText("0:00");
                }
                // Without this repost the bar stops moving, and a paused or stopped player ends
                // the cycle.
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
            } else {
                activity.refreshControls();
            }
        }
    }
}
