/*
 * Robolectric tests of ActionBarHelper, run through a minimal SherlockActivity that inflates the
 * default options menu and passes each selection to ActionBarHelper.a before its superclass. One
 * test clicks items and checks the handled flag, the shown about dialog and that home finishes the
 * screen; the other checks the theme index and title lookup.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionBarHelperTest {

    /** A screen that leaves every item to ActionBarHelper, as the section screens do. */
    public static class Screen extends SherlockActivity {
        /**
         * Holds the last dialog built so the test can compare it with the one Robolectric saw
         * shown.
         */
        Dialog about;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The superclass sees the item only when the helper returns false, so clickMenuItem
            // reports the helper's answer first.
            return ActionBarHelper.a(this, item) || super.onOptionsItemSelected(item);
        }

        @Override
        protected Dialog onCreateDialog(int id) {
            // Every dialog id yields the about dialog here.
            return about = AboutDialogFactory.createAboutDialog(this);
        }
    }

    @Test
    public void aboutShowsTheAboutDialogAndHomeClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Neither the helper nor the superclass handles refresh, so the click reports unhandled.
        assertFalse(shadowOf(screen).clickMenuItem(R.id.refresh));

        assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
        assertEquals(screen.about, ShadowDialog.getLatestDialog());
        assertTrue(screen.about.isShowing());

        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void titleIsTheSectionLabelOrElseTheActivityTitle() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // This test screen is no section, so its index is -1 and the title falls back to the
        // activity title; index 0 gives the first section label.
        assertEquals(-1, ActionBarHelper.getThemeIndex(screen));
        assertEquals(String.valueOf(screen.getTitle()), ActionBarHelper.getActivityTitle(screen, -1));
        assertEquals(screen.getResources().getStringArray(R.array.section_labels)[0],
                ActionBarHelper.getActivityTitle(screen, 0));
    }
}
