/*
 * Provides the share menu item in two forms over one ChooserHistoryModel: onCreateActionView
 * builds a chooser view wired to the model, and onPrepareSubMenu fills an overflow submenu from
 * it. Every path fetches the model through ChooserHistoryModel.getInstance with the file name held
 * at that moment, so setShareHistoryFileName comes before setShareIntent for both to name the same
 * history. Menu item ids are the model's activity indices, and onMenuItemClick hands the id back
 * to chooseActivity to get the intent it starts.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

/**
 * The share item of the screens' menus. In the action bar it is an ActivityChooserView; in the
 * overflow menu a submenu of the first share targets plus "see all". Targets are ordered by the
 * history kept in the file named by setShareHistoryFileName.
 */
public class ShareActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener {
    /**
     * How many targets the submenu lists directly before it adds a "see all" entry.
     */
    private static final int INITIAL_ACTIVITY_COUNT = 4;

    private final Context context;
    /**
     * Default history file, replaced by setShareHistoryFileName.
     */
    private String shareHistoryFileName = "share_history.xml";

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        ActivityChooserView view = new ActivityChooserView(context);
        view.setModel(ChooserHistoryModel.getInstance(context, shareHistoryFileName));
        TypedValue value = new TypedValue();
        // With resolveRefs true the theme attribute is followed to its drawable, so
        // value.resourceId can be loaded on the next line.
        context.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, value, true);
        view.setExpandActivityOverflowButtonDrawable(context.getResources().getDrawable(value.resourceId));
        view.setProvider(this);
        return view;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // The submenu is refilled on each preparation; without clearing, entries from the last
        // preparation would pile up.
        subMenu.clear();
        ChooserHistoryModel model = ChooserHistoryModel.getInstance(context, shareHistoryFileName);
        PackageManager packageManager = context.getPackageManager();
        int count = model.getActivityCount();
        // With 6 activities, 4 are listed and "see all" holds all 6; with 3, all 3 are listed and
        // no "see all" is added.
        int shown = Math.min(count, INITIAL_ACTIVITY_COUNT);
        for (int i = 0; i < shown; i++) {
            addTarget(subMenu, model.getActivity(i), i, packageManager);
        }
        if (shown < count) {
            // Id and order are both `shown`, which places "see all" after the direct entries; no
            // click listener is set on it.
            SubMenu all = subMenu.addSubMenu(0, shown, shown, R.string.activity_chooser_view_see_all);
            // Lists every activity again from index 0, so ids still match model indices and the
            // same click handler works.
            for (int i = 0; i < count; i++) {
                addTarget(all, model.getActivity(i), i, packageManager);
            }
        }
    }

    private void addTarget(SubMenu menu, ResolveInfo activity, int index, PackageManager packageManager) {
        // Item id and order both equal the model index, which onMenuItemClick maps straight back
        // to the activity.
        menu.add(0, index, index, activity.loadLabel(packageManager))
                .setIcon(activity.loadIcon(packageManager))
                .setOnMenuItemClickListener(this);
    }

    /**
     * Starts the chosen target with the share intent and records the choice.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A null intent launches nothing, and the click still counts as handled.
        Intent intent = ChooserHistoryModel.getInstance(context, shareHistoryFileName).chooseActivity(item.getItemId());
        if (intent != null) {
            context.startActivity(intent);
        }
        return true;
    }

    public void setShareHistoryFileName(String shareHistoryFile) {
        shareHistoryFileName = shareHistoryFile;
    }

    public void setShareIntent(Intent shareIntent) {
        ChooserHistoryModel.getInstance(context, shareHistoryFileName).setIntent(shareIntent);
    }

    /**
     * One-letter names that forward to the two setters above.
     */
    public void a(String shareHistoryFile) { setShareHistoryFileName(shareHistoryFile); }
    public void a(Intent shareIntent) { setShareIntent(shareIntent); }
}
