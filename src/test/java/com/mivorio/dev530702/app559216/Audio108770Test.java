/*
 * Drives Audio108770 through a Host that opens the section as from the start screen, exposes the
 * bound AudioService and AudioCacheService by class name, and settles pending work after each
 * action. The helpers tap rows and click views. They also build a row's context menu and pick an
 * item by its title, compare indicator icons by drawable constant state, and search the view tree
 * for an indeterminate spinner. The tests check the list, the transport controls, shuffle and
 * repeat kept across a reopen, and the track info dialog with its saved state. They also check the
 * ringtone and share actions, refresh, the about dialog and caching of a remote row.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Audio108770's jobs, started from the start screen as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class Audio108770Test {
    /**
     * Created fresh in setUp and stopped in tearDown; it holds the application and the bound
     * services that the tests read.
     */
    private Host host;
    /**
     * Tests that reopen the section reassign this, so later helper calls act on the new screen.
     */
    private Audio108770 screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Each test starts with the list loaded and the services bound, just as a user opening
        // this section would find it.
        screen = host.openSection(Audio108770.class);
    }

    @After
    public void tearDown() {
        // Stopping the host keeps screens and services from one test out of the next.
        host.stop();
    }

    private AudioService service() {
        // The cast holds only while the host keys AudioService under its class name.
        return (AudioService) host.bound.get(AudioService.class.getName());
    }

    private void tapRow(int position) {
        // The list's shadow calls the item click listener as a real tap would; settling afterwards
        // lets the service state be asserted.
        shadowOf(screen.getListView()).performItemClick(position);
        host.settle();
    }

    private void click(int id) {
        // performClick runs the view's listener at once; settle then lets any work it started
        // finish.
        screen.findViewById(id).performClick();
        host.settle();
    }

    /** Long-presses a row: the screen builds its context menu; picks the item with this title. */
    private MenuItem contextItem(int position, int title) {
        ListView list = screen.getListView();
        // A real menu filled by the screen's own onCreateContextMenu; the menu info uses the row's
        // view and passes the position as both position and id.
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(
                list.getAdapter().getView(position, null, list), position, position));
        for (int i = 0; i < menu.size(); i++) {
            // This matches on the shown title, not the item id, so an entry the screen leaves out
            // makes this return null, which one test uses to see the ringtone entry hidden.
            if (screen.getString(title).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private void pick(MenuItem item) {
        // The screen must report every picked item as handled, including the ones it refuses with
        // a toast.
        assertTrue(screen.onContextItemSelected(item));
        host.settle();
    }

    private boolean shows(int imageId, int drawableId) {
        // Drawables loaded from the same resource share a ConstantState, so reference equality
        // tells which icon an ImageView shows.
        return ((ImageView) screen.findViewById(imageId)).getDrawable().getConstantState()
                == screen.getResources().getDrawable(drawableId).getConstantState();
    }

    /** Whether an indeterminate progress bar shows in the view tree. */
    private boolean spinning(View view) {
        if (view instanceof ProgressBar) {
            // isShown also needs every ancestor visible, so a spinner inside a hidden container
            // doesn't count.
            return view.isShown() && ((ProgressBar) view).isIndeterminate();
        }
        boolean found = false;
        // The condition checks for a ViewGroup before casting, so a leaf view ends the loop at
        // once and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // With |= the search goes on past a hit; the result is true if any descendant spins.
            found |= spinning(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private String text(View parent, int id) {
        // String.valueOf turns a null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    @Test
    public void listsTheSectionAndPlaysTheTappedRow() {
        ListView list = screen.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Morning", ((AudioItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Episode one", ((AudioItem) list.getAdapter().getItem(3)).getTitle());
        tapRow(0);
        // A tap starts playback at the tapped index, and the pause button replaces play.
        assertEquals(PlayerState.Playing, service().getState());
        assertEquals(0, service().getPlaylist().getCurrentIndex());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void transportButtonsAndSeekBarActOnTheService() {
        tapRow(0);
        click(R.id.next);
        assertEquals(1, service().getPlaylist().getCurrentIndex());
        click(R.id.prev);
        assertEquals(0, service().getPlaylist().getCurrentIndex());
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertTrue(seekBar.isEnabled());
        // Calls the listener directly with fromUser true, as a drag to 30000 ms would; the service
        // seeks there and the label shows 0:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        host.settle();
        assertEquals(30000, service().getPosition());
        assertEquals("0:30", text(screen.getWindow().getDecorView(), R.id.time_current));
        click(R.id.pause);
        assertEquals(PlayerState.Paused, service().getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void shuffleAndRepeatFromTheMenuChangeTheIndicatorsAndSurviveARestart() throws Exception {
        assertTrue(shows(R.id.indicator_shuffle, R.drawable.ic_indicator_shuffle_off));
        assertTrue(shows(R.id.indicator_repeat, R.drawable.ic_indicator_repeat_off));
        // This first click's result isn't asserted; the indicators after both clicks show that
        // both took effect.
        shadowOf(screen).clickMenuItem(R.id.shuffle_mode_on);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.repeat_mode_single));
        assertTrue(shows(R.id.indicator_shuffle, R.drawable.ic_indicator_shuffle_on));
        assertTrue(shows(R.id.indicator_repeat, R.drawable.ic_indicator_repeat_one));
        assertEquals(PlayOrder.SHUFFLE, screen.playlist.getPlayOrder());

        // The reopened screen is a new instance, so its indicators and repeat mode must come from
        // stored settings.
        screen = host.openSection(Audio108770.class);
        assertTrue(shows(R.id.indicator_shuffle, R.drawable.ic_indicator_shuffle_on));
        assertTrue(shows(R.id.indicator_repeat, R.drawable.ic_indicator_repeat_one));
        assertEquals(RepeatMode.ONE_TRACK, screen.playlist.getRepeatMode());
        // Tapping the repeat box moves one-track repeat on to all-tracks repeat and announces it
        // in a toast.
        click(R.id.indicator_repeat_box);
        assertTrue(shows(R.id.indicator_repeat, R.drawable.ic_indicator_repeat_all));
        assertEquals(screen.getString(R.string.repeating_all_songs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackInfoShowsTheItemAndForTheLiveStreamItsStatusPage() {
        pick(contextItem(0, R.string.audio_context_menu_track_info));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Morning", text(info.getWindow().getDecorView(), R.id.title_text));
        assertEquals("A short tone bundled with the app.", text(info.getWindow().getDecorView(), R.id.description_text));

        // Robolectric prepares a managed dialog only when it creates it: the stream is asked on a new screen.
        screen = host.openSection(Audio108770.class);
        // Row 2 is the live stream; its title joins "Live", a blank line and the stream's current
        // title with the platform line separator, and the status text is shown.
        pick(contextItem(2, R.string.audio_context_menu_track_info));
        info = ShadowDialog.getLatestDialog();
        String separator = System.getProperty("line.separator");
        assertEquals("Live" + separator + separator + "Morning news", text(info.getWindow().getDecorView(), R.id.title_text));
        assertEquals(View.VISIBLE, info.getWindow().getDecorView().findViewById(R.id.shoutcast_text).getVisibility());
        assertEquals("The server's live stream.", text(info.getWindow().getDecorView(), R.id.description_text));
    }

    @Test
    public void theInfoDialogStateIsSavedAndRestored() {
        pick(contextItem(0, R.string.audio_context_menu_track_info));
        // A save made while the dialog shows stores its flag, title and description; nothing is
        // loading, so no GettingTrackInfo entry is written.
        Bundle saved = new Bundle();
        screen.onSaveInstanceState(saved);
        assertTrue(saved.getBoolean("ShowingTrackInfo"));
        assertEquals("Morning", saved.getString("TrackInfoTitle"));
        assertEquals("A short tone bundled with the app.", saved.getString("TrackInfoDescription"));
        assertFalse(saved.containsKey("GettingTrackInfo"));

        // An activity built from that bundle restores the three fields.
        Audio108770 restored = Robolectric.buildActivity(Audio108770.class, screen.getIntent()).setup(saved).get();
        assertTrue(restored.showingTrackInfo);
        assertEquals("Morning", restored.trackInfoTitle);
        assertEquals("A short tone bundled with the app.", restored.trackInfoDescription);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Once the positive button has closed the dialog, the next save records it as not showing.
        host.settle();
        screen.onSaveInstanceState(saved);
        assertFalse(saved.getBoolean("ShowingTrackInfo"));

        // Rebuilt while the info still loads, the screen prepares that dialog before its list is loaded.
        assertTrue(screen.onContextItemSelected(contextItem(0, R.string.audio_context_menu_track_info)));
        // The item is picked without settling, so the lookup is still running and the saved state
        // carries a GettingTrackInfo parcelable.
        screen.onSaveInstanceState(saved);
        assertNotNull(saved.getParcelable("GettingTrackInfo"));
        // The platform saves the showing dialog 3 this way; Robolectric's showDialog keeps no such record.
        Bundle dialogs = new Bundle();
        // A hand-made saved-dialog record with an empty bundle makes the restore rebuild dialog 3
        // before the list loads; the test passes if that build doesn't throw.
        dialogs.putIntArray("android:savedDialogIds", new int[] {3});
        dialogs.putBundle("android:dialog_3", new Bundle());
        saved.putBundle("android:savedDialogs", dialogs);
        assertNotNull(Robolectric.buildActivity(Audio108770.class, screen.getIntent()).setup(saved).get());
    }

    @Test
    public void ringtoneFromTheContextMenuIsSetAndALiveStreamIsRefused() {
        // Mounted storage lets the ringtone entry get past its storage check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(contextItem(0, R.string.audio_context_menu_ringtone));
        // Setting row 0 as ringtone leaves a default ringtone URI behind.
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));

        // The live stream row is refused with a toast that names the ringtone.
        pick(contextItem(2, R.string.audio_context_menu_ringtone));
        assertEquals(screen.getString(R.string.unable_to_set_live_stream, screen.getString(R.string.ringtone)),
                ShadowToast.getTextOfLatestToast());
        // The refusal starts no service.
        assertNull(shadowOf(host.application).peekNextStartedService());
    }

    @Test
    public void setAsRingtoneRefusesWithoutStorageOrPhoneOrItem() {
        // With storage removed, the alarm entry fails on storage first, and the toast names the
        // alarm sound.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pick(contextItem(0, R.string.audio_context_menu_alarm_sound));
        assertEquals(screen.getString(R.string.unable_to_set_no_external_storage, screen.getString(R.string.alarm_sound)),
                ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The item is taken before the phone type changes; afterwards the menu no longer offers
        // it, yet picking the held item still gets the wifi refusal.
        MenuItem ringtone = contextItem(0, R.string.audio_context_menu_ringtone);
        shadowOf((TelephonyManager) screen.getSystemService("phone")).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertNull(contextItem(0, R.string.audio_context_menu_ringtone));
        pick(ringtone);
        assertEquals(screen.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
        // Without a phone, the notification sound can still be set.
        pick(contextItem(0, R.string.audio_context_menu_notification_sound));
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));

        // An item with id 9, past the four rows, gets the could-not-get-item toast.
        pick(new ContextMenuBuilder(screen).add(1, 9, 0, "out of range"));
        assertEquals(screen.getString(R.string.error_could_not_get_selected_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTrackTextFromBothMenus() {
        tapRow(0);
        // The options menu shares the playing track's title.
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(screen.getString(R.string.listening_to, "Morning"), shared.getStringExtra(Intent.EXTRA_TEXT));

        // From the context menu, row 1 is shared with its remote URI added after the listening_to
        // text, separated by a space.
        pick(contextItem(1, R.string.audio_context_menu_share));
        shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.listening_to, "Evening") + " http://localhost:8765/Audio108770/evening.wav", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void refreshExpandsTheListAgainWithTheSpinner() {
        // The old playlist is kept to show that refresh replaces the object rather than refilling
        // it.
        Playlist before = screen.playlist;
        assertFalse(spinning(screen.getWindow().getDecorView()));
        // Right after the click the spinner shows; the reload only finishes and hides it once the
        // host settles.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        assertTrue(spinning(screen.getWindow().getDecorView()));
        host.settle();
        assertFalse(spinning(screen.getWindow().getDecorView()));
        assertEquals(4, screen.getListView().getAdapter().getCount());
        assertTrue(before != screen.playlist);
        // The reloaded list is also written, as readStatus reports SAVED.
        assertEquals(PlaylistStatus.SAVED, Audio108770_PlaylistManager.readStatus(screen));
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRemoteTrackIsCachedThroughTheBoundCacheServiceAndItsRowSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioCacheService cache = (AudioCacheService) host.bound.get(AudioCacheService.class.getName());
        // The screen uses the host's bound cache service, so caching done through the screen can
        // be checked on it here.
        assertSame(cache, screen.cacheService);
        // Item id 1 in group 12 caches row 1's remote track, as the checks on its URI and on row 1
        // show.
        pick(new ContextMenuBuilder(screen).add(12, 1, 0, "cache"));
        String uri = "http://localhost:8765/Audio108770/evening.wav";
        assertTrue(cache.isCached(uri));
        assertEquals(CacheState.DOWNLOADED.name(), text(screen.getListView().getChildAt(1), R.id.row_state));

        screen = host.openSection(Audio108770.class);
        // The reopened screen shows the same state, so the row takes it from the cache rather than
        // from the old screen.
        assertEquals(CacheState.DOWNLOADED.name(), text(screen.getListView().getChildAt(1), R.id.row_state));
    }

    @Test
    public void pauseShowsOnlyWhileTheServicePlaysThisList() {
        tapRow(0);
        // With the service pointed at another list, this screen shows play even though the service
        // still plays.
        service().setPlaylist(new Playlist("Other/list"));
        screen.updatePlayPauseButtons(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void modesDefaultToSequentialAndOff() {
        // A fresh section starts in sequential order with repeat off.
        assertEquals(PlayOrder.SEQUENTIAL, screen.getPlaylistMode());
        assertEquals(RepeatMode.OFF, screen.getRepeatMode());
    }
}
