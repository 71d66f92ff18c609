/*
 * Toggles blinkView between visible and invisible on each run: it applies the current blinkOn flag
 * and then flips it, so successive runs alternate. It does not reschedule itself.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnableAlt2 implements Runnable {
    final Audio108763 owner;

    BlinkRunnableAlt2(Audio108763 o) {
        owner = o;
    }

    @Override
    public final void run() {
        // With no view, the flag is not flipped, so blinking picks up in the same phase once a
        // view is set.
        if (owner.blinkView != null) {
            if (owner.blinkOn)
                owner.blinkView.setVisibility(View.VISIBLE);
            else
                owner.blinkView.setVisibility(View.INVISIBLE);

            // toggle visibility
            owner.blinkOn = !owner.blinkOn;
        }
    }
}
