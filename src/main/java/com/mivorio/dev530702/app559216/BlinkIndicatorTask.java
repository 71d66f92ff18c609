/*
 * Each run toggles the shared blinking view between visible (0) and invisible (4). While the view
 * is null it does nothing and leaves the blinkShow flag unchanged.
 */
package com.mivorio.dev530702.app559216;

final class BlinkIndicatorTask implements Runnable {
    final Audio108786 audio;

    BlinkIndicatorTask(Audio108786 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.blinkingView != null) {
            if (this.audio.blinkShow) {
                this.audio.blinkingView.setVisibility(0);
            } else {
                this.audio.blinkingView.setVisibility(4);
            }
            this.audio.blinkShow = !this.audio.blinkShow;
        }
    }
}
