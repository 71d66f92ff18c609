package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * Runs at the end of each screen's onCreate. The only start-up task would be analytics, which is
 * off (AnalyticsHelper.init), so nothing runs.
 */
final class StartupTasks {

    private StartupTasks() {
    }

    static void run(Activity activity) {
    }
}
