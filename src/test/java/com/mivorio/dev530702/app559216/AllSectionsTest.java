/*
 * Drives the app through a Host fixture holding the application and its bound services. The first
 * test opens each entry of section_classes, checks its list against that section's track-title
 * array, taps the first item and checks that AudioService is playing a playlist whose id begins
 * with the section name. The second sets shuffle and repeat on one screen, reopens it and compares
 * the mode indicators.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every section the start screen lists opens with its own tracks and plays the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class AllSectionsTest {
    /**
     * Built before each test and stopped after it, so each test starts from a new host.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void eachSectionListsItsTracksAndPlaysOne() throws Exception {
        String[] classes = host.application.getResources().getStringArray(R.array.section_classes);
        AudioService service = (AudioService) host.bound.get(AudioService.class.getName());
        for (int position = 0; position < classes.length; position++) {
            String section = classes[position];
            ListView list = ((ListActivity) host.openSection(position)).getListView();
            // The title array is found by name: a section entry X looks up the array
            // X_track_titles.
            int titles = host.application.getResources().getIdentifier(section + "_track_titles", "array",
                    host.application.getPackageName());
            String firstTitle = host.application.getResources().getStringArray(titles)[0];
            assertTrue(section, list.getAdapter().getCount() >= 3);
            assertEquals(section, firstTitle, ((AudioItem) list.getAdapter().getItem(0)).getTitle());
            shadowOf(list).performItemClick(0);
            // Lets the service act on the tap before its state is read.
            host.settle();
            assertEquals(section, PlayerState.Playing, service.getState());
            assertTrue(section, service.getPlaylist().getId().startsWith(section + "/"));
            assertEquals(section, 0, service.getPlaylist().getCurrentIndex());
        }
    }

    /**
     * Each getDrawable call returns a new Drawable, so equal constant states, not equal objects,
     * show the same resource is displayed.
     */
    private static boolean shows(Activity screen, int imageId, int drawableId) {
        return ((ImageView) screen.findViewById(imageId)).getDrawable().getConstantState()
                == screen.getResources().getDrawable(drawableId).getConstantState();
    }

    @Test
    public void aSectionWithoutAFeedShowsTheStoredModesWhenOpenedAgain() {
        Audio108787 screen = host.openSection(Audio108787.class);
        // Only the repeat click's result is asserted; shuffle's is not checked.
        shadowOf(screen).clickMenuItem(R.id.shuffle_mode_on);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.repeat_mode_single));

        // Opening again gives a new screen, which must read the modes back rather than share the
        // earlier instance.
        screen = host.openSection(Audio108787.class);
        assertEquals(PlayOrder.SHUFFLE, screen.playlist.getPlayOrder());
        assertTrue(shows(screen, R.id.indicator_shuffle, R.drawable.ic_indicator_shuffle_on));
        assertTrue(shows(screen, R.id.indicator_repeat, R.drawable.ic_indicator_repeat_one));
    }
}
