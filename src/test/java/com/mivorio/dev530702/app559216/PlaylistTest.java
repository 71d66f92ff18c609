/*
 * Checks Playlist objects built through PlaylistExpander. The tests cover a parcel round trip,
 * next and previous at the ends of the list under each repeat mode, shuffle coverage, and the
 * comparisons isIdentical, isSameAs and hasSameOrder along with AudioItem's helpers. Each test
 * builds its own lists with the playlist helper, so no state is shared between tests.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The playlist rules the screens and the playback service rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Passes the same uris array three times to addTracks. Only the track at index 1 gets type
     * stream, so in a, b, c the live stream is b. The id is prefixed with Audio108770/, and the
     * parcel test expects getFolder to return that prefix.
     */
    private static Playlist playlist(String id, String... uris) {
        String[] types = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            types[i] = i == 1 ? "stream" : "asset";
        }
        return new PlaylistExpander("Audio108770/" + id, null).addTracks(uris, uris, uris, types).build();
    }

    @Test
    public void parcelKeepsItemsAndSettings() {
        Playlist original = playlist("list", "a.wav", "http://localhost/live", "c.wav");
        original.setCurrentIndex(2);
        original.setRepeatMode(RepeatMode.ONE_TRACK);
        original.setPlayOrder(PlayOrder.SHUFFLE);
        // Shuffles before writing, so hasSameOrder on the copy shows that the shuffle order
        // survives the parcel.
        original.shuffle();
        original.setPlayerState(PlayerState.Paused);
        original.getItem(0).artist = "Artist";
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start. Without this, reading
        // would begin after the written data.
        parcel.setDataPosition(0);
        Playlist copy = Playlist.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertNotSame(original, copy);
        assertTrue(copy.isIdentical(original));
        assertTrue(copy.hasSameOrder(original));
        assertEquals("Audio108770", copy.getFolder());
        assertEquals(2, copy.getCurrentIndex());
        assertEquals(RepeatMode.ONE_TRACK, copy.getRepeatMode());
        assertEquals(PlayerState.Paused, copy.getPlayerState());
        assertEquals("Artist", copy.getItem(0).getArtist());
        assertTrue(copy.getItem(1).getType().isLiveStream());
    }

    @Test
    public void nextAndPreviousFollowRepeatAtTheEnds() {
        Playlist list = playlist("list", "a", "b", "c");
        list.setCurrentIndex(2);
        // With the default repeat mode at the last index, 2, an automatic advance stops and
        // returns false. A manual advance wraps to 0, and previous at 0 stays there.
        assertFalse(list.next(AdvanceMode.AUTOMATIC));
        assertEquals(2, list.getCurrentIndex());
        assertTrue(list.next(AdvanceMode.MANUAL));
        assertEquals(0, list.getCurrentIndex());
        assertFalse(list.previous());
        assertEquals(0, list.getCurrentIndex());

        // ALL_TRACKS wraps both ways: previous goes from 0 to 2, and an automatic next goes from 2
        // back to 0.
        list.setRepeatMode(RepeatMode.ALL_TRACKS);
        assertTrue(list.previous());
        assertEquals(2, list.getCurrentIndex());
        assertTrue(list.next(AdvanceMode.AUTOMATIC));
        assertEquals(0, list.getCurrentIndex());

        // ONE_TRACK makes an automatic advance replay index 0 and return true, while a manual
        // advance still moves on to 1.
        list.setRepeatMode(RepeatMode.ONE_TRACK);
        assertTrue(list.next(AdvanceMode.AUTOMATIC));
        assertEquals(0, list.getCurrentIndex());
        assertTrue(list.next(AdvanceMode.MANUAL));
        assertEquals(1, list.getCurrentIndex());
    }

    @Test
    public void shuffleVisitsEveryTrackOnceWithoutMovingRows() {
        Playlist list = playlist("list", "a", "b", "c", "d", "e");
        list.setPlayOrder(PlayOrder.SHUFFLE);
        list.shuffle();
        // Starts at the first shuffle slot, so four automatic advances walk the rest of the order.
        // A fifth then returns false, and row 0 is still "a".
        list.setCurrentIndex(list.shuffleOrder[0]);
        Set<Integer> seen = new HashSet<Integer>();
        seen.add(list.getCurrentIndex());
        for (int i = 1; i < 5; i++) {
            assertTrue(list.next(AdvanceMode.AUTOMATIC));
            seen.add(list.getCurrentIndex());
        }
        assertEquals(5, seen.size());
        assertFalse(list.next(AdvanceMode.AUTOMATIC));
        assertEquals("a", list.getItem(0).getUri());
    }

    @Test
    public void comparisonsTellContentIdAndOrderApart() {
        Playlist first = playlist("list", "a", "b");
        Playlist sameContent = playlist("list", "a", "b");
        Playlist sameIdOtherTracks = playlist("list", "a", "c");
        Playlist otherId = playlist("other", "a", "b");

        // isIdentical also compares tracks, while isSameAs compares only the id: "list" against
        // "list" is true, "list" against "other" is false, and null is false.
        assertTrue(first.isIdentical(sameContent));
        assertFalse(first.isIdentical(sameIdOtherTracks));
        assertTrue(first.isSameAs(sameIdOtherTracks));
        assertFalse(first.isSameAs(otherId));
        assertFalse(first.isSameAs(null));

        first.setPlayOrder(PlayOrder.SHUFFLE);
        first.shuffle();
        sameContent.setPlayOrder(PlayOrder.SHUFFLE);
        // Swaps first's two-slot shuffle order. The two distinct indices reversed can never match,
        // so hasSameOrder must be false.
        sameContent.shuffleOrder = new int[] {first.shuffleOrder[1], first.shuffleOrder[0]};
        assertTrue(first.hasSameOrder(first));
        assertFalse(first.hasSameOrder(sameContent));

        // Two empty items are not the same, while isSame matches items from separate lists by
        // content. indexOf finds item 1 and returns -1 for "missing".
        assertFalse(AudioItem.empty().isSameAs(AudioItem.empty()));
        assertTrue(AudioItem.isSame(first.getItem(0), sameContent.getItem(0)));
        assertEquals(1, first.indexOf(sameContent.getItem(1)));
        assertEquals(-1, first.indexOf("missing"));
    }
}
