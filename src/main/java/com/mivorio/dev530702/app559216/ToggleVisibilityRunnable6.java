/*
 * Each run flips the blink view between visible and invisible.
 */
package com.mivorio.dev530702.app559216;

final class ToggleVisibilityRunnable6 implements Runnable {
    final Audio108799 activity;

    ToggleVisibilityRunnable6(Audio108799 audio) {
        activity = audio;
    }

    public final void run() {
        if (activity.blinkView != null) {
            // blinkVisible holds the state this run applies: true shows the view (0) and flips the
            // flag, so the next run hides it (4).
            if (activity.blinkVisible)
                activity.blinkView.setVisibility(0);
            else
                activity.blinkView.setVisibility(4);
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
