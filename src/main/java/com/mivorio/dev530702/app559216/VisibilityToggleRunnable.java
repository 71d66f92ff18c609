/*
 * Switches the blink view between visible and invisible each time it runs; nothing happens while
 * the view is null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class VisibilityToggleRunnable implements Runnable {
    private final Audio108772 activity;

    VisibilityToggleRunnable(Audio108772 activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.blinkView != null) {
            // blinkVisible holds the state to apply on this run and is then inverted. For example,
            // true shows the view now and hides it on the next run.
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }

    }
}
