package com.mivorio.dev530702.app559216;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

/**
 * Action bar set-up shared by the section screens. A screen's index is its position in the start
 * screen's section list (R.array.section_classes), -1 when it is not listed; its title is the
 * label at that position. The first six methods do the work; the one-liners after them are the
 * other names the screens use for the same calls.
 */
final class ActionBarHelper {

    private ActionBarHelper() {
    }

    static int getThemeIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.section_classes);
        return Arrays.asList(classes).indexOf(context.getClass().getSimpleName());
    }

    static void setupActionBar(ActionBar bar, boolean useLogo, boolean homeAsUp) {
        bar.setDisplayUseLogoEnabled(useLogo);
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    static void applyTheme(Activity activity, ActionBar bar, int index) {
        bar.setTitle(getActivityTitle(activity, index));
    }

    /**
     * Called on every start. The screens share one theme, so there is nothing to re-apply.
     */
    static void applyThemeToActionBar(ActionBar bar, int index) {
    }

    static String getActivityTitle(Activity activity, int index) {
        String[] labels = activity.getResources().getStringArray(R.array.section_labels);
        if (index >= 0 && index < labels.length) {
            return labels[index];
        }
        return String.valueOf(activity.getTitle());
    }

    /**
     * Handles what the screens leave over: home/up goes back to the start screen that opened the
     * screen, and About shows the screens' about dialog (id 0).
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.finish();
                return true;
            case R.id.about:
                activity.showDialog(0);
                return true;
            default:
                return false;
        }
    }

    static int a(Context context) { return getThemeIndex(context); }
    static int getThemeStyle(Context context) { return getThemeIndex(context); }
    static int getThemeId(Context context) { return getThemeIndex(context); }
    static void a(ActionBar bar, boolean useLogo, boolean homeAsUp) { setupActionBar(bar, useLogo, homeAsUp); }
    static void setup(ActionBar bar, boolean useLogo, boolean homeAsUp) { setupActionBar(bar, useLogo, homeAsUp); }
    static void setupHomeButton(ActionBar bar, boolean useLogo, boolean homeAsUp) { setupActionBar(bar, useLogo, homeAsUp); }
    static void setHomeAsUp(ActionBar bar, boolean useLogo, boolean homeAsUp) { setupActionBar(bar, useLogo, homeAsUp); }
    static void a(Activity activity, ActionBar bar, int index) { applyTheme(activity, bar, index); }
    static void applyStyle(Activity activity, ActionBar bar, int index) { applyTheme(activity, bar, index); }
    static void applyTitle(Activity activity, ActionBar bar, int index) { applyTheme(activity, bar, index); }
    static void a(ActionBar bar, int index) { applyThemeToActionBar(bar, index); }
    static void applyTheme(ActionBar bar, int index) { applyThemeToActionBar(bar, index); }
    static void updateActionBar(ActionBar bar, int index) { applyThemeToActionBar(bar, index); }
    static void applyStyle(ActionBar bar, int index) { applyThemeToActionBar(bar, index); }
    static void updateTheme(ActionBar bar, int index) { applyThemeToActionBar(bar, index); }
    static String a(Activity activity, int index) { return getActivityTitle(activity, index); }
    static String getTitle(Activity activity, int index) { return getActivityTitle(activity, index); }
    static String getThemeName(Activity activity, int index) { return getActivityTitle(activity, index); }
    static String getThemeTitle(Activity activity, int index) { return getActivityTitle(activity, index); }
    static boolean a(Activity activity, MenuItem item) { return handleOptionsItem(activity, item); }
    static boolean handleMenuItem(Activity activity, MenuItem item) { return handleOptionsItem(activity, item); }
}
