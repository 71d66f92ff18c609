/*
 * Toggles the Audio108774 blink view on each run by applying blinkVisible and then inverting it,
 * so repeated runs make the view blink.
 */
package com.mivorio.dev530702.app559216;

final class Audio108774BlinkRunnable implements Runnable {
    final Audio108774 audio;

    Audio108774BlinkRunnable(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        boolean z = false;
        if (this.audio.blinkView != null) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. Example: flag false hides the
            // view and stores true, and the next run shows it. A null blinkView leaves the flag
            // unchanged.
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(0);
            } else {
                this.audio.blinkView.setVisibility(4);
            }
            Audio108774 audio108774 = this.audio;
            if (!this.audio.blinkVisible) {
                z = true;
            }
            audio108774.blinkVisible = z;
        }
    }
}
