/*
 * Toggles controlsView between visible and invisible each run, and does nothing if the view is
 * null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class ToggleVisibilityRunnable4 implements Runnable {

    ToggleVisibilityRunnable4(Audio108791 activity) {
        this.activity = activity;

    }

    @Override
    public final void run() {
        if (activity.controlsView != null) {
            // The flag is read before it flips: true shows the view and leaves the flag false.
            if (activity.controlsVisible)
                activity.controlsView.setVisibility(View.VISIBLE);
            else activity.controlsView.setVisibility(View.INVISIBLE);
            activity.controlsVisible = !activity.controlsVisible;
        }

    }

    private final Audio108791 activity;
}
