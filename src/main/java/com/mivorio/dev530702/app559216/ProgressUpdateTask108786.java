/*
 * Sets the seek bar and the time text from the service's position. While the service is playing it
 * posts the screen's progressUpdater again after 1000 ms, so updates repeat until playback stops.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateTask108786 implements Runnable {
    final Audio108786 audio;

    ProgressUpdateTask108786(Audio108786 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int position = this.audio.audioService.getPosition();
                // A position of -1 is still passed to the bar, but the text then reads 0:00
                // instead of a formatted time.
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeText(Audio108786.formatTime(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeText("0:00");
                }
                if (this.audio.audioService.isPlaying()) {
                    // When playback is not running, nothing is posted, which ends the repeating
                    // updates.
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000);
                }
            } else {
                Audio108786.getTag();
            }
        }
    }
}
