/*
 * Alternates Audio108800's blink view between shown and hidden on each run.
 */
package com.mivorio.dev530702.app559216;

final class ToggleVisibilityRunnableAlt4 implements Runnable {
    final Audio108800 activity;

    ToggleVisibilityRunnableAlt4(Audio108800 audio) {
        activity = audio;
    }

    public final void run() {
        if (activity.blinkView != null) {
            // The flag names the state to apply now and is then inverted for the following run.
            if (activity.blinkVisible)
                activity.blinkView.setVisibility(0);
            else
                activity.blinkView.setVisibility(4);
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
