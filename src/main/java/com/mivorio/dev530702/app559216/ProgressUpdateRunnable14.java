/*
 * Copies the service's play position to the seek bar and the time text, showing 0:00 when the
 * position is -1. While playing, it posts progressUpdater again after 1000 ms, so the loop ends
 * once playback stops. Without a seek bar it calls access$4000 instead, and without a service it
 * does nothing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable14 implements Runnable {
    private final Audio108789 activity;
    
    ProgressUpdateRunnable14(Audio108789 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                final int position = activity.audioService.getPosition();
                if (position != -1) {
                    activity.seekBar.setProgress(position);
                    activity.setTimeText(Audio108789.access$3000(position));
                } else {
                    activity.seekBar.setProgress(position);
                    activity.setTimeText("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                }
            } else {
                Audio108789.access$4000();
            }
        }
    }
}
