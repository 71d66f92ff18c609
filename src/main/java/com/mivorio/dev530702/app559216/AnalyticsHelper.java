package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * Analytics is off: no analytics service is part of this build, init starts nothing and the about
 * dialog hides its analytics notice. a is the name some screens use for StartupTasks.run.
 */
final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * Returns whether analytics started, which it never does.
     */
    static boolean init() {
        return false;
    }

    static void a(Activity activity) { StartupTasks.run(activity); }
}
