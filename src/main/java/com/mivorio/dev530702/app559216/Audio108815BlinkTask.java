/*
 * Blinks the current-time view. Each run sets it VISIBLE (0) when audio.finishing is true and
 * INVISIBLE (4) otherwise, then flips that flag; nothing happens while the view is null.
 */
package com.mivorio.dev530702.app559216;

final class Audio108815BlinkTask implements Runnable {
    final Audio108815 audio;

    Audio108815BlinkTask(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.currentTimeView != null) {
            if (this.audio.finishing) {
                this.audio.currentTimeView.setVisibility(0);
            } else {
                this.audio.currentTimeView.setVisibility(4);
            }
            this.audio.finishing = !this.audio.finishing;
        }
    }
}
