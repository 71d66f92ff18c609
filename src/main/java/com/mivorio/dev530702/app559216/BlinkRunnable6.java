/*
 * Toggles the current-time view between visible and invisible on each run, then flips blinkVisible
 * so the next run shows the opposite state.
 */
package com.mivorio.dev530702.app559216;

final class BlinkRunnable6 implements Runnable {
    final Audio108769 activity;

    BlinkRunnable6(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void run() {
        // While the view is absent nothing happens, and the flag keeps its value.
        if (this.activity.currentTimeView != null) {
            if (this.activity.blinkVisible) {
                this.activity.currentTimeView.setVisibility(0);
            } else {
                this.activity.currentTimeView.setVisibility(4);
            }
            Audio108769 audio108769 = this.activity;
            audio108769.blinkVisible = !audio108769.blinkVisible;
        }
    }
}
