package com.mivorio.dev530702.app559216;

import android.app.Activity;

/**
 * The name some screens use for StartupTasks.
 */
final class StatusBarHelper {

    private StatusBarHelper() {
    }

    static void apply(Activity activity) { StartupTasks.run(activity); }
    static void a(Activity activity) { StartupTasks.run(activity); }
}
