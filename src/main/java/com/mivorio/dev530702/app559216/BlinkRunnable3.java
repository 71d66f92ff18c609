/*
 * Flips Audio108825's blinkView between visible and invisible on each run, using blinkOn as the
 * phase.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable3 implements Runnable {
    final Audio108825 activity;

    BlinkRunnable3(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.blinkView != null) {
            // The current flag sets the visibility first and is then inverted, so successive runs
            // go visible, invisible, visible. A null blinkView leaves the flag unchanged.
            if (this.activity.blinkOn) {
                this.activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.activity.blinkView.setVisibility(View.INVISIBLE);
            }

            Audio108825 target = this.activity;
            boolean next;
            if (!this.activity.blinkOn) {
                next = true;
            } else {
                next = false;
            }

            target.blinkOn = next;
        }

    }
}
