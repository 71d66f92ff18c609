package com.mivorio.dev530702.app559216;

import android.view.View;

/**
 * Toggles the visibility of the blinking view.
 */
final class BlinkRunnable13
                                implements Runnable {

    /**
     * The instance of the main activity that owns the view.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that owns the view.
     */
    BlinkRunnable13(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void run() {

        // A null view skips the toggle, so blinkOn keeps its value.
        if (null != audio.blinkView) {
            if (audio.blinkOn) {
                audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }

            // Flipped after the visibility is applied, so each run shows the opposite of the
            // previous one.
            audio.blinkOn = !audio.blinkOn;
        }
    }
}
