/*
 * Toggles the activity's blink view once per run by applying the current blinkVisible flag and
 * then inverting it, so successive runs alternate the view between shown and hidden.
 */
package com.mivorio.dev530702.app559216;

final class Audio108773BlinkRunnable implements Runnable {
    final Audio108773 audio;

    Audio108773BlinkRunnable(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        boolean z = false;
        if (this.audio.blinkView != null) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. Example: a true flag shows the
            // view and stores false, and the next run hides it and stores true. With no blinkView
            // the flag is left as it is.
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(0);
            } else {
                this.audio.blinkView.setVisibility(4);
            }
            Audio108773 audio108773 = this.audio;
            if (!this.audio.blinkVisible) {
                z = true;
            }
            audio108773.blinkVisible = z;
        }
    }
}
