/*
 * Copies the audio service's position into the seek bar and the current-time label. While playback
 * continues, it reposts itself on the seek bar every second. Without a seek bar, it refreshes the
 * playback views instead.
 */
package com.mivorio.dev530702.app559216;

final class Audio108782ProgressUpdater implements Runnable {
    Audio108782ProgressUpdater(final Audio108782 a) {
        activity = a;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i = activity.audioService.getCurrentPosition();
                // A position of -1 is still passed to the bar, but the label shows 0:00 instead of
                // a formatted time.
                if (i != -1) {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime(Audio108782.formatTime(i));
                } else {
                	activity.seekBar.setProgress(i);
                	activity.setCurrentTime("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                }
            } else {
                Audio108782.refreshPlaybackViews();
            }
        }
    }

    final Audio108782 activity;
}
