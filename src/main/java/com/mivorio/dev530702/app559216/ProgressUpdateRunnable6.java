/*
 * Copies the audio service's playback position onto Audio108825's seek bar and time text. It does
 * nothing while audioService is null, and calls access$4000 instead when there is no seek bar.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable6 implements Runnable {
    final Audio108825 activity;

    ProgressUpdateRunnable6(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.audioService != null) {
            if (this.activity.seekBar != null) {
                int position = this.activity.audioService.getPosition();
                // A position of -1 still goes to the seek bar, but the text shows "0:00". Any
                // other position is formatted by access$3000 and then shown.
                if (position != -1) {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setTimeText(Audio108825.access$3000(position));
                } else {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setTimeText("0:00");
                }

                // Keep updating once a second while playing
                if (this.activity.audioService.isPlaying()) {
                    // progressUpdater is posted on the seek bar 1000 ms later only while the
                    // service reports playing, so the updates continue only during playback.
                    this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
                }
            } else {
                Audio108825.access$4000();
            }
        }

    }
}
