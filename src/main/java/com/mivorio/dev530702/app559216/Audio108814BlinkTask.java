/*
 * Toggles the visibility of the activity's current-time view on each run, so posting it repeatedly
 * makes the view blink; it does nothing while that view is null.
 */
package com.mivorio.dev530702.app559216;

final class Audio108814BlinkTask implements Runnable {
    final Audio108814 audio;

    Audio108814BlinkTask(Audio108814 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.currentTimeView != null) {
            if (this.audio.blinkVisible) {
                this.audio.currentTimeView.setVisibility(0);
            } else {
                this.audio.currentTimeView.setVisibility(4);
            }
            // The flag flips after the change, so consecutive runs alternate between VISIBLE (0)
            // and INVISIBLE (4).
            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }
}
