/*
 * Covers Audio108817 paths where its helpers act on their own: the live stream's track info, and a
 * download made while the list plays. Context items are selected directly with a RoboMenuItem
 * whose id is the row position and whose group picks the action, and then the host settles.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;


/** Audio108817's jobs where its helpers take their own paths, started from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class Audio108817Test {
    private Host host;
    private Audio108817 screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        screen = host.openSection(Audio108817.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The context menu entry of the row at position in the given group. */
    private void contextItem(int group, int position) {
        // The item id carries the row position and the group id picks the action.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        screen.onContextItemSelected(item);
        host.settle();
    }

    @Test
    public void trackInfoOfTheLiveStreamShowsTheStationStatus() {
        contextItem(6, 2);
        assertTrue(screen.showingTrackInfo);
        // Only the title's start and end are pinned; passing the title as the message shows the
        // actual value if the check fails.
        assertTrue(screen.trackInfoTitle, screen.trackInfoTitle.startsWith("Live") && screen.trackInfoTitle.endsWith("Morning news"));
        // The status text only needs to contain 128.
        assertTrue(screen.trackInfoShoutcast, screen.trackInfoShoutcast.contains("128"));
    }

    @Test
    public void aDownloadWhileTheListPlaysShowsInItsRow() {
        ListView list = screen.getListView();
        // Row 2 starts playing first, so the download takes place while this list plays.
        shadowOf(list).performItemClick(2);
        host.settle();
        // Storage is mounted just before the download so it can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        contextItem(12, 1);
        // The row state is checked on a fresh view from the adapter, so it reflects the adapter's
        // current data.
        TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.row_state);
        assertEquals(CacheState.DOWNLOADED.name(), state.getText().toString());
        AudioService service = (AudioService) host.bound.get(AudioService.class.getName());
        // Playback of row 2 goes on through the download.
        assertEquals(PlayerState.Playing, service.getState());
        assertEquals(2, service.getPlaylist().getCurrentIndex());
    }
}
