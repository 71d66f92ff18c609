/*
 * Refreshes the Audio108773 progress bar and time label from the playback service's position.
 * While the service reports playing, it schedules the activity's progressUpdater again one second
 * later.
 */
package com.mivorio.dev530702.app559216;

final class Audio108773ProgressUpdater implements Runnable {
    final Audio108773 audio;

    Audio108773ProgressUpdater(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // Does nothing while the playback service is unbound.
        if (this.audio.service != null) {
            if (this.audio.progressBar != null) {
                int position = this.audio.service.getPosition();
                // A position of -1 is still passed to setProgress, but the label shows "0:00" in
                // place of formatting -1 through access$3000.
                if (position != -1) {
                    this.audio.progressBar.setProgress(position);
                    this.audio.setTimeLabel(Audio108773.access$3000(position));
                } else {
                    this.audio.progressBar.setProgress(position);
                    this.audio.setTimeLabel("0:00");
                }
                // The runnable posts itself again only while playing, so pausing or stopping ends
                // the loop until something posts it anew.
                if (this.audio.service.isPlaying()) {
                    this.audio.progressBar.postDelayed(this.audio.progressUpdater, 1000);
                    return;
                }
                return;
            }
            // Reached only when there is a service but no progress bar; no further update is
            // scheduled.
            Audio108773.access$4000();
        }
    }
}
