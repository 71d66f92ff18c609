package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * Runs a screen launch. No interstitial ad is shown before a launch, so there is nothing to
 * prepare and the launch runs at once.
 */
final class LifecycleHelper {

    private LifecycleHelper() {
    }

    static void prepare() {
    }

    static void launch(Activity activity, Runnable launcher) {
        launcher.run();
    }
}
