package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audio108770's jobs, started from the start screen as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class Audio108770Test {
    private Host host;
    private Audio108770 screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        screen = host.openSection(Audio108770.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private AudioService service() {
        return (AudioService) host.bound.get(AudioService.class.getName());
    }

    @Test
    public void listsTheSectionAndPlaysTheTappedRow() {
        ListView list = screen.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Morning", ((AudioItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Episode one", ((AudioItem) list.getAdapter().getItem(3)).getTitle());
        shadowOf(list).performItemClick(0);
        host.settle();
        assertEquals(PlayerState.Playing, service().getState());
        assertEquals(0, service().getPlaylist().getCurrentIndex());
    }
}
