/*
 * Refreshes the seek bar position and current-time label from the audio service, and re-posts the
 * activity's positionUpdater every 1000 ms while playback continues.
 */
package com.mivorio.dev530702.app559216;

final class Audio108814ProgressUpdater implements Runnable {
    final Audio108814 audio;

    Audio108814ProgressUpdater(Audio108814 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int position = this.audio.audioService.getPosition();
                // A position of -1 is still written to the seek bar, but the label shows 0:00.
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setCurrentTime(Audio108814.formatTime(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setCurrentTime("0:00");
                }
                // Once the service stops playing, no new post is made, so updates halt until
                // something posts the updater again.
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.positionUpdater, 1000);
                }
            } else {
                Audio108814.logDebug();
            }
        }
    }
}
