/*
 * Tests Audio108815's track info dialog, which runs through TaskListener tasks, for a bundled
 * asset row and for a live stream row. Each test opens the section through a fresh Host, selects
 * the context item directly with a RoboMenuItem whose id is the row and whose group is 6, settles,
 * and reads the latest dialog.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


/** Audio108815's own branches: its track info goes through TaskListener tasks. */
@RunWith(RobolectricTestRunner.class)
public class Audio108815Test {
    /**
     * The screen's title and status text separate lines with the platform separator, so the
     * expected strings use it too.
     */
    private static final String LF = System.getProperty("line.separator");
    private Host host;
    private Audio108815 screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        screen = host.openSection(Audio108815.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Chooses Track info on a row's context menu; Robolectric prepares a dialog only once, so once a test. */
    private Dialog trackInfo(int row) {
        // The item id stands for the row position.
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        screen.onContextItemSelected(item);
        // Settling lets the tasks finish and fill the dialog before it is read.
        host.settle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void trackInfoOfAnAssetShowsTheItemsOwnText() {
        Dialog dialog = trackInfo(0);
        assertEquals("Harbour", text(dialog, R.id.title_text));
        assertEquals("A short tone bundled with the app.", text(dialog, R.id.description_text));
        // An asset has no station status, so the status text stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.shoutcast_text).getVisibility());
    }

    @Test
    public void trackInfoOfAStreamShowsTheStationStatus() {
        Dialog dialog = trackInfo(2);
        // The stream title stacks the station name, a blank line and the current title; the status
        // gives one line each for online state, current listeners with two numbers, peak, maximum
        // and bitrate.
        assertEquals("Coast Live" + LF + LF + "Morning news", text(dialog, R.id.title_text));
        assertEquals(screen.getString(R.string.metadata_status_online) + LF
                + screen.getString(R.string.metadata_current_listeners, 12, 9) + LF
                + screen.getString(R.string.metadata_peak_listeners, 40) + LF
                + screen.getString(R.string.metadata_max_listeners, 100) + LF
                + screen.getString(R.string.metadata_bitrate, 128), text(dialog, R.id.shoutcast_text));
    }
}
