package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The name one screen uses for ActionBarHelper, plus the activity's action bar lookup.
 */
final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The platform action bar, which ActionBarSherlock wraps; null when the activity has none.
     */
    static android.app.ActionBar getActionBar(Activity activity) {
        return activity.getActionBar();
    }

    static int a(Context context) { return ActionBarHelper.getThemeIndex(context); }
    static void a(ActionBar bar, boolean useLogo, boolean homeAsUp) { ActionBarHelper.setupActionBar(bar, useLogo, homeAsUp); }
    static void a(Activity activity, ActionBar bar, int index) { ActionBarHelper.applyTheme(activity, bar, index); }
    static void a(ActionBar bar, int index) { ActionBarHelper.applyThemeToActionBar(bar, index); }
    static String a(Activity activity, int index) { return ActionBarHelper.getActivityTitle(activity, index); }
    static boolean a(Activity activity, MenuItem item) { return ActionBarHelper.handleOptionsItem(activity, item); }
}
