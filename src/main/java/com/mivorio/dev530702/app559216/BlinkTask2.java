package com.mivorio.dev530702.app559216;

import android.view.View;

/**
 * Runnable task that toggles the visibility of the blink view.
 */
final class BlinkTask2 implements Runnable {

    final Audio108822 owner;

    /**
     * Constructs a blink task for the given activity.
     * @param owner the parent activity
     */
    BlinkTask2(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // With no blink view, the flag is not toggled either.
        if (owner.blinkView != null) {
            // Toggle blink view visibility
            if (owner.blinkVisible) {
                owner.blinkView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the view's layout space, so the surrounding layout does not
                // shift between blinks.
                owner.blinkView.setVisibility(View.INVISIBLE);
            }
            owner.blinkVisible = !owner.blinkVisible;
        }
    }
}
