/*
 * An Android list screen that shows one section's playlist, plays it through a bound AudioService
 * and keeps per-row cache state from a bound AudioCacheService. onCreate picks between two paths:
 * a plain list built at once from resource arrays, or a list that goes through
 * Audio108775_PlaylistManager. On that second path a LOAD request comes back as a broadcast; a
 * loaded list is applied, and a list that was not loaded triggers an EXPAND, whose result is
 * applied in turn. Services and receivers are tied to onStart and onStop, and the playlist is also
 * saved on stop. Repeat and shuffle modes live in shared preferences. Track-info, status and
 * refresh-progress fields are carried through onSaveInstanceState, so a load or dialog survives
 * recreation.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

/**
 * Section 108775's player screen: lists its playlist (loaded and expanded through
 * Audio108775_PlaylistManager when it holds feeds), plays it through AudioService, and offers
 * shuffle, repeat, track info, ringtone/notification/alarm, share, cache and refresh.
 */
public class Audio108775 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Name of the shared-preferences file holding REPEAT_MODE and PLAYLIST_MODE as enum names;
     * getRepeatMode, getPlaylistMode and the two setters all use it, unlike the activity
     * preferences used for list position.
     */
    private static final String PREFS = "com.mivorio.dev530702.app559216.AudioActivity";
    /**
     * Prefix of the playlist manager's actions and broadcasts; PlaylistManagerReceiver strips PM
     * plus "broadcast." to get the bare action name, so the two must agree.
     */
    private static final String PM = "com.mivorio.dev530702.app559216.Audio108775.PlaylistManager.";
    /**
     * Prefix for extras sent to the playlist manager, also used to read the STATUS extra of its
     * ERROR broadcast.
     */
    private static final String EXTRA = "com.mivorio.dev530702.app559216.PlaylistManager.extra.";
    /**
     * Prefix for AudioService, SetRingtoneService and cache actions and extras, for example APP +
     * "extra.TRACK_INDEX".
     */
    private static final String APP = "com.mivorio.dev530702.app559216.";
    /**
     * The same file name goes with LOAD, EXPAND and SAVE, so a list saved after expanding is the
     * one a later load finds.
     */
    private static final String FILENAME = "Audio108775_playlist.json";
    /**
     * Id given to each playlist built by newPlaylist.
     */
    private static final String PLAYLIST_ID = "Audio108775/playlist_559216_530702_108775";
    /**
     * Shared by every instance; onCreate asks it whether the "classic" theme uses home-as-up.
     */
    private static final HomeAsUpHelper themeHelper = new HomeAsUpHelper();
    /**
     * Set to true here and never changed in this file; getPlaybackOptions returns it.
     */
    private static boolean initialized = true;
    /**
     * Null until the playback connection supplies the service, and cleared in onDestroy, so code
     * here checks it, directly or through isPlayingPlaylist, before calling it.
     */
    AudioService audioService;
    /**
     * Read with bindRequested: onStart binds only when both are false, and onStop unbinds when
     * either is true, so a bind still waiting for its connection is also released.
     */
    boolean audioServiceBound;
    /**
     * The list behind the rows; null until built or loaded, and replaced wholesale by
     * applyPlaylist.
     */
    Playlist playlist;
    /**
     * Re-found by refreshSeekBar and nulled in onStop; the POSITION_CHANGED handler skips its
     * update while this is null.
     */
    SeekBar seekBar;
    /**
     * Posted on the seek bar one second after refreshSeekBar finds the service playing.
     */
    Runnable progressRunnable = new AudioPlayerActivityBProgressRunnable(this);
    /**
     * Its a() runs when the player pauses; its b() runs on preparing, stopped or playing states
     * and in onStop, after which blinkView is made visible again.
     */
    PeriodicRunner progressIndicator = new PeriodicRunner(new AudioPlayerActivityBBlinkRunnable(this));
    /**
     * The current-time text view, looked up on first use by setCurrentTime.
     */
    TextView blinkView;
    boolean blinkVisible;
    /**
     * Handed to the row adapter and used by isCached to locate cached files; null until the cache
     * connection sets it and again after onStop.
     */
    AudioCacheService cacheService;
    boolean cacheServiceBound;
    /**
     * When set, the next updateListAdapter with both a list and a service may start track 0, and
     * then clears it.
     */
    boolean resumeOnConnect;
    /**
     * Saved and restored under "LastBad7Html"; onPrepareDialog skips the network fetch for a
     * stream item whose b() equals this value.
     */
    volatile String errorSource;
    /**
     * Saved with infoScrollY so the info dialog and its scroll position can be brought back after
     * recreation.
     */
    boolean infoDialogShown;
    int infoScrollY;
    /**
     * The running track-info task, kept so onDestroy can cancel it.
     */
    AsyncTask trackInfoTask;
    /**
     * The item whose info is being loaded; it is saved as a Parcelable so a load under way is
     * known after recreation, and cleared once a result is posted.
     */
    AudioItem pendingItem;
    /**
     * These six strings fill dialog 2: trackGenre goes to the year section and trackComment to the
     * shoutcast section.
     */
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackDescription;
    /**
     * Built while the activity is constructed, so it posts to the main thread; task callbacks use
     * it to reach the views.
     */
    private final Handler handler = new Handler();
    private final ServiceConnection audioConnection = new AudioPlayerActivityBPlaybackConnection(this);
    private final ServiceConnection cacheConnection = new AudioPlayerActivityBCacheConnection(this);
    /**
     * Set as soon as bindService is called, before any connection arrives.
     */
    private boolean bindRequested;
    /**
     * Holds what Playlist.a returns for the track type and file arrays; when true, the list goes
     * through the manager's load, expand and save path and the refresh action is offered.
     */
    private boolean playlistExpandable;
    /**
     * Keeps the refresh menu item; onCreateOptionsMenu removes it when this is false.
     */
    private boolean needRefreshAction;
    /**
     * Set when progress was asked for before the refresh item existed; onCreateOptionsMenu replays
     * the request.
     */
    private boolean progressWanted;
    private MenuItem refreshItem;
    private View trackInfoView;
    private TextView titleView;
    private String statusText;
    private Toast toast;
    /**
     * Stays -1 until onCreate reads it from ActionBarHelper; onStart, buildShareIntent and the
     * action bar setup use it.
     */
    private int themeIndex = -1;
    private BroadcastReceiver audioReceiver;
    private BroadcastReceiver playlistReceiver;
    private BroadcastReceiver ringtoneReceiver;
    private BroadcastReceiver cacheReceiver;
    /**
     * The cache sync task; a new one cancels the old, and onStop cancels it.
     */
    private AudioPlayerActivityBRefreshTask syncTask;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_list);
        // The controls are inflated from a stub, so track_title and the buttons below only exist
        // after inflate().
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        stub.setLayoutResource(R.layout.music_controls);
        ((TextView) stub.inflate().findViewById(R.id.track_title)).setTextColor(ColorParser.a("#bebebe"));
        // One listener serves all six controls; onClick tells them apart by view id.
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box}) {
            findViewById(id).setOnClickListener(this);
        }
        themeIndex = ActionBarHelper.a((Context) this);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            ActionBarHelper.a(actionbar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.a(this, actionbar, themeIndex);
        }
        registerForContextMenu(getListView());
        findViewById(R.id.background_frosting).setBackgroundColor(0x7f333333);
        boolean gettingInfo = false;
        // The keys read here are written by onSaveInstanceState; renaming one on either side
        // silently loses that value.
        if (bundle != null) {
            infoDialogShown = bundle.getBoolean("ShowingTrackInfo");
            errorSource = bundle.getString("LastBad7Html");
            pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            // True when a track-info load or its dialog was active before recreation; it forces a
            // fresh load below.
            gettingInfo = pendingItem != null || infoDialogShown;
            trackTitle = bundle.getString("TrackInfoTitle");
            trackArtist = bundle.getString("TrackInfoArtist");
            trackAlbum = bundle.getString("TrackInfoAlbum");
            trackGenre = bundle.getString("TrackGenre");
            trackComment = bundle.getString("TrackInfoShoutcast");
            trackDescription = bundle.getString("TrackInfoDescription");
            infoScrollY = bundle.getInt("TrackInfoScrollY", 0);
            statusText = bundle.getString("StatusText");
            // Going through setTrackTitle both shows the restored text and keeps statusText for
            // the next save.
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressWanted = bundle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = bundle.getBoolean("NeedRefreshAction");
            playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
        }
        // While the manager is already loading or expanding, no new request is sent; its broadcast
        // will deliver the list to PlaylistManagerReceiver.
        if (!Audio108775_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.a(this, R.array.Audio108775_track_types, R.array.Audio108775_track_files);
            // 86400000 ms is 24 × 60 × 60 × 1000, one day; 0 accepts a saved list of any age.
            if (playlistExpandable) {
                // Expandable lists get the refresh action so the user can ask for a new expansion.
                needRefreshAction = true;
                // A day-old saved list is reused unless track info was pending across recreation.
                loadPlaylist(infoDialogShown || gettingInfo ? 0L : 86400000L);
            } else {
                // A plain list is built at once from the four resource arrays and shown without
                // the manager.
                playlist = newPlaylist().a(this, R.array.Audio108775_track_files, R.array.Audio108775_track_titles,
                        R.array.Audio108775_track_descriptions, R.array.Audio108775_track_types).e();
                updateListAdapter(getListView());
            }
        } else {
            // Only on a first start; after recreation these flags were restored from the bundle.
            if (bundle == null) {
                playlistExpandable = Playlist.a(this, R.array.Audio108775_track_types, R.array.Audio108775_track_files);
                needRefreshAction = playlistExpandable;
            }
            // The spinner is shown again, since the expansion in progress will end with
            // PLAYLIST_EXPANDED or an ERROR that hides it.
            if (Audio108775_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
        // Lets the volume keys change music volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.a(this, (LinearLayout) findViewById(R.id.contentLayout));
        AnalyticsHelper.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.b(this);
        ActionBarHelper.a(getSupportActionBar(), themeIndex);
        // A bind already made or pending is not repeated.
        if (!audioServiceBound && !bindRequested) {
            bindRequested = true;
            // Binding with the START action and player type 0, the same player type the play
            // button sends.
            Intent intent = new Intent(APP + "audio.action.START", null, this, AudioService.class);
            intent.putExtra(APP + "extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        // Each receiver registered here is unregistered in onStop, so broadcasts only reach the
        // screen while it is started.
        audioReceiver = register(new AudioServiceReceiver(), APP + "broadcast.", "STATE_CHANGED", "NOW_PLAYING_TEXT_CHANGED",
                "POSITION_CHANGED", "TRACK_CHANGED", "ERROR");
        ringtoneReceiver = register(new SetRingtoneReceiver(), APP + "SetRingtoneService.", "RINGTONE_SET", "ERROR");
        playlistReceiver = register(new PlaylistManagerReceiver(), PM + "broadcast.", "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED",
                "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR");
        // The cache service is bound on every start and unbound in onStop, where cacheService is
        // also cleared.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        cacheReceiver = register(new AudioCacheServiceReceiver(), APP + "AudioCache.broadcast.", "STATUS_CHANGE", "DELETED");
        // With no service connected yet this only disables the bar; onAudioServiceReady refreshes
        // it again.
        refreshSeekBar();
    }

    /**
     * Builds one filter of prefix plus each action, with the default category; for example APP +
     * "SetRingtoneService." and "ERROR" gives APP + "SetRingtoneService.ERROR".
     */
    private BroadcastReceiver register(BroadcastReceiver receiver, String prefix, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(prefix + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to a stopped screen: an EXPANDED status starts a new expand, and a SAVED
        // status reloads the saved list if it is under a day old.
        if (playlistExpandable) {
            ActivityHooks.c();
            PlaylistStatus status = Audio108775_PlaylistManager.getStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(86400000L);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHooks.e(this);
    }

    @Override
    protected void onPause() {
        ActivityHooks.d(this);
        super.onPause();
        // Stores scroll offset, player state and current index in the activity's preferences, so
        // updateListAdapter can restore the scroll.
        saveListPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No save is queued while the manager is saving or expanding; an expand started here
        // already saves its result.
        if (playlistExpandable && !Audio108775_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }
        // Cancelled so it stops touching the adapter once the screen stops.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        // Unbinding also covers a bind still waiting for its connection, which is why
        // bindRequested is checked too.
        if (audioServiceBound || bindRequested) {
            unbindService(audioConnection);
            audioServiceBound = false;
            bindRequested = false;
        }
        // These four unregister calls pair with the registrations in onStart.
        unregisterReceiver(audioReceiver);
        unregisterReceiver(ringtoneReceiver);
        unregisterReceiver(playlistReceiver);
        unregisterReceiver(cacheReceiver);
        unbindService(cacheConnection);
        cacheServiceBound = false;
        cacheService = null;
        // With titleView null, the next refreshSeekBar fetches the now-playing text again.
        titleView = null;
        progressIndicator.b();
        if (blinkView != null) {
            blinkView.setVisibility(View.VISIBLE);
        }
        // Cleared so stale POSITION_CHANGED updates are not applied to a detached bar.
        seekBar = null;
        // Also resets progressWanted, so a restart does not replay a spinner for an expand that is
        // no longer shown.
        hideRefreshProgress();
        ActivityHooks.c(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.f(this);
        super.onDestroy();
        // A task still loading track info is cancelled so it does not post results to a destroyed
        // screen.
        if (trackInfoTask != null) {
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }
        pendingItem = null;
        audioService = null;
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.g(this);
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (pendingItem != null) {
            bundle.putParcelable("GettingTrackInfo", pendingItem);
        }
        bundle.putString("LastBad7Html", errorSource);
        bundle.putBoolean("ShowingTrackInfo", infoDialogShown);
        // The scroll offset is read from the live dialog only while it shows; otherwise no offset
        // is saved, and restore falls back to 0.
        if (infoDialogShown && trackInfoView != null) {
            infoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
            bundle.putInt("TrackInfoScrollY", infoScrollY);
        }
        bundle.putString("TrackInfoTitle", trackTitle);
        bundle.putString("TrackInfoArtist", trackArtist);
        bundle.putString("TrackInfoAlbum", trackAlbum);
        bundle.putString("TrackGenre", trackGenre);
        bundle.putString("TrackInfoShoutcast", trackComment);
        bundle.putString("TrackInfoDescription", trackDescription);
        bundle.putBoolean("StartProgressWhenActionReady", progressWanted);
        bundle.putBoolean("NeedRefreshAction", needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        bundle.putString("StatusText", statusText);
    }

    private PlaylistExpander newPlaylist() {
        // The builder is given PLAYLIST_ID, automatic load mode, the stored play order and repeat
        // mode, and this class's name; callers finish it with e().
        return new PlaylistExpander(this).b(PLAYLIST_ID).a(PlaylistLoadMode.AUTOMATIC).a(getPlaylistMode())
                .a(getRepeatMode()).a(getClass().getName());
    }

    /** Asks the playlist manager for the saved list, no older than maxAge ms (0: any age). */
    private void loadPlaylist(long maxAge) {
        // The reply arrives as PLAYLIST_LOADED, or as PLAYLIST_NOT_LOADED, which leads to
        // expandPlaylist.
        Intent intent = new Intent(PM + "action.LOAD", null, this, Audio108775_PlaylistManager.class);
        intent.putExtra(EXTRA + "FILENAME", FILENAME);
        intent.putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    /** Rebuilds the list from the resource arrays through the playlist manager (feeds fetched), then saves it. */
    final void expandPlaylist() {
        // If no template can be built, the user is told and the current list, possibly null, is
        // shown.
        Playlist template = newPlaylist().e();
        if (template == null) {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListAdapter(getListView());
            return;
        }
        // The template is handed over through setCurrentPlaylist before the EXPAND intent is sent,
        // not inside the intent.
        Audio108775_PlaylistManager.setCurrentPlaylist(template);
        // Built with the application context, unlike the LOAD and SAVE intents.
        Intent intent = new Intent(PM + "action.EXPAND", null, getApplicationContext(), Audio108775_PlaylistManager.class);
        intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio108775_track_files);
        intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio108775_track_titles);
        intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio108775_track_descriptions);
        intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio108775_track_types);
        intent.putExtra(EXTRA + "FILENAME", FILENAME);
        // The manager saves the expanded list itself, which is why PLAYLIST_EXPANDED is applied
        // without another save.
        intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        startService(intent);
        showRefreshProgress();
    }

    final void savePlaylist() {
        Intent intent = new Intent(PM + "action.SAVE", null, this, Audio108775_PlaylistManager.class);
        intent.putExtra(EXTRA + "FILENAME", FILENAME);
        // The list to save also travels through setCurrentPlaylist rather than the intent.
        Audio108775_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }

    /** Shows the list (restoring the saved scroll position); a pending sync may start track 0. */
    void updateListAdapter(ListView listview) {
        // A null list view leaves both the rows and resumeOnConnect untouched.
        if (listview == null) {
            return;
        }
        // The first call creates the adapter with whatever cacheService is at that moment,
        // possibly null; startCacheSync gives it the bound service later.
        if (getListAdapter() == null) {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108775, cacheService));
        } else {
            ((PlaylistAdapter) getListAdapter()).a(playlist);
        }
        SharedPreferences prefs = getPreferences(0);
        // Restores the position written by saveListPosition; on first use both values default to
        // 0, the top.
        listview.setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
        // Track 0 starts when audioService.D() holds, or when C() holds and the local list's b()
        // is false for the service's list; the flag is cleared either way once a list and a
        // service both exist.
        if (resumeOnConnect && playlist != null && audioService != null) {
            if (audioService.D() || audioService.C() && !playlist.b(audioService.t())) {
                playTrack(0);
            }
            resumeOnConnect = false;
        }
    }

    private void saveListPosition() {
        // The first child's top offset keeps a partly scrolled row in place; with no rows it is
        // stored as 0.
        View first = getListView().getChildAt(0);
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putInt("listIndex", getListView().getFirstVisiblePosition());
        editor.putInt("listTop", first == null ? 0 : first.getTop());
        if (playlist != null) {
            editor.putString("playerState", playlist.h().name());
            editor.putInt("currentTrack", playlist.j());
        }
        // commit writes synchronously, so the position is stored before the screen goes to the
        // background.
        editor.commit();
    }

    /** Applies a loaded or expanded list: modes, the service's current track, the rows. */
    private void applyPlaylist(Playlist loaded, boolean save) {
        // Worked out before the list is replaced, so it compares the service's list with the old
        // local list; a service with no list also takes the new one.
        boolean handOver = audioService != null && (audioService.t() == null || audioService.t().b(playlist));
        if (loaded == null) {
            return;
        }
        playlist = loaded;
        // The stored repeat mode and order are applied to the new list, since a saved list may
        // carry other settings.
        playlist.a(getRepeatMode());
        playlist.a(getPlaylistMode());
        syncServicePlaylist(loaded);
        updateListAdapter(getListView());
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
        // Only PLAYLIST_LOADED saves here; an expanded list was already saved by the manager.
        if (save) {
            savePlaylist();
        }
        if (handOver) {
            audioService.a(playlist);
            audioService.b();
        }
        refreshSeekBar();
        // If this list is playing but paused, the progress indicator is started in its paused
        // state.
        if (isPlayingPlaylist() && audioService.u() == PlayerState.Paused) {
            progressIndicator.a();
        }
    }

    /** Hands a reloaded list to the service, carrying over its current track and player state. */
    private void syncServicePlaylist(Playlist newPlaylist) {
        if (audioService == null) {
            return;
        }
        // When the service holds no list, the new list is handed over without carrying an index or
        // state.
        Playlist servicePlaylist = audioService.t();
        if (servicePlaylist != null) {
            // When servicePlaylist.a(playlist) is false and servicePlaylist.b(newPlaylist) is also
            // false, the service keeps its own list and nothing more is done.
            if (!servicePlaylist.a((Object) playlist)) {
                if (!servicePlaylist.b(newPlaylist)) {
                    return;
                }
                // The service's index is kept when its item matches audioService.z() by
                // AudioItem.a; otherwise the new list is searched with newPlaylist.a(current),
                // then by current.b(). A null current gives -1.
                int index = servicePlaylist.j();
                AudioItem current = audioService.z();
                if (index == -1 || !AudioItem.a(servicePlaylist.b(index), current)) {
                    index = current == null ? -1 : newPlaylist.a(current);
                    if (index == -1 && current != null) {
                        index = newPlaylist.a(current.b());
                    }
                }
                // c(index) runs only when e(index) holds, so an index that was not found leaves
                // the new list's selection alone.
                if (newPlaylist.e(index)) {
                    newPlaylist.c(index);
                }
            }
            // The new list takes the service's player state whenever the service had a list.
            newPlaylist.a(audioService.u());
        }
        audioService.a(newPlaylist);
        audioService.b();
    }

    final boolean isPlayingPlaylist() {
        // Gates the seek bar, the pause button, the service broadcasts and the prev and next
        // buttons.
        return audioService != null && playlist != null && playlist.b(audioService.t());
    }

    /** Selects track i, hands the list to the service and starts it. */
    void playTrack(int i) {
        // The selection is set even when no service is bound, so the row shows the choice.
        if (playlist != null) {
            playlist.c(i);
        }
        // The list is handed over, the service's b() and c(false) run, then a start intent with
        // the service's e() action and TRACK_INDEX i is sent.
        if (getListAdapter().getItem(i) != null && audioService != null) {
            audioService.a(playlist);
            audioService.b();
            audioService.c(false);
            Intent intent = serviceIntent(audioService.e());
            intent.putExtra(APP + "extra.TRACK_INDEX", i);
            startService(intent);
            // Clearing titleView makes refreshSeekBar fetch the new track's title.
            titleView = null;
            // If the service is not bound yet, the same intent also binds it; otherwise the seek
            // bar is refreshed now.
            if (!audioServiceBound) {
                bindRequested = true;
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                refreshSeekBar();
            }
        }
    }

    private Intent serviceIntent(String action) {
        return new Intent(action, null, this, AudioService.class);
    }

    @Override
    protected void onListItemClick(ListView listview, View view, int i, long l) {
        // Only non-negative positions are treated as tracks.
        if (i >= 0) {
            playTrack(i);
        }
        super.onListItemClick(listview, view, i, l);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Play resends the local list and starts it at the list's current index j(), or at 0 when
        // there is no list.
        if (id == R.id.play) {
            if (audioService != null) {
                audioService.a(playlist);
                audioService.b();
                Intent intent = serviceIntent(audioService.e());
                intent.putExtra(APP + "extra.TRACK_INDEX", playlist != null ? playlist.j() : 0);
                intent.putExtra(APP + "extra.PLAYER_TYPE", 0);
                startService(intent);
            }
        } else if (id == R.id.pause) {
            // Pause sends the service's f() action.
            if (audioService != null) {
                startService(serviceIntent(audioService.f()));
            }
        } else if (id == R.id.prev || id == R.id.next) {
            // When the service plays this list, prev and next go to the service as its i() and h()
            // actions. Otherwise only the local selection moves, with l() for prev and
            // a(AdvanceMode.MANUAL) for next, and the rows redraw.
            if (isPlayingPlaylist()) {
                startService(serviceIntent(id == R.id.prev ? audioService.i() : audioService.h()));
            } else if (playlist != null) {
                if (id == R.id.prev) {
                    playlist.l();
                } else {
                    playlist.a(AdvanceMode.MANUAL);
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.indicator_shuffle_box) {
            // The shuffle box toggles between SEQUENTIAL and SHUFFLE, with a toast for each.
            if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        } else if (id == R.id.indicator_repeat_box) {
            // The repeat box cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF; any other
            // stored value also goes to OFF.
            switch (getRepeatMode()) {
                case OFF:
                    setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                    break;
                case ONE_TRACK:
                    setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                    break;
                default:
                    setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                    break;
            }
        }
    }

    final RepeatMode getRepeatMode() {
        // valueOf throws IllegalArgumentException for a stored name that is not a RepeatMode; only
        // setRepeatMode writes this key here.
        return RepeatMode.valueOf(getSharedPreferences(PREFS, 0).getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    final PlayOrder getPlaylistMode() {
        // With nothing stored, the order defaults to SEQUENTIAL.
        return PlayOrder.valueOf(getSharedPreferences(PREFS, 0).getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    }

    /** Applies the order to this list and the service's, shows it and stores it; message toasts when given. */
    private void setPlaylistMode(PlayOrder order, String message) {
        if (playlist != null) {
            playlist.a(order);
            // Turning shuffle on also calls m() on the local list.
            if (order == PlayOrder.SHUFFLE) {
                playlist.m();
            }
        }
        Playlist servicePlaylist = audioService != null ? audioService.t() : null;
        if (servicePlaylist != null) {
            // The service's list gets the same order. For SHUFFLE it gets m() unless a local list
            // exists for which servicePlaylist.c(playlist) holds.
            servicePlaylist.a(order);
            if (order == PlayOrder.SHUFFLE && !(playlist != null && servicePlaylist.c(playlist))) {
                servicePlaylist.m();
            }
        }
        updateShuffleIndicator(order);
        // Stored so the next screen and onPrepareOptionsMenu read the same order.
        getSharedPreferences(PREFS, 0).edit().putString("PLAYLIST_MODE", order.name()).commit();
        // Menu selections pass null and so show no toast; the indicator taps pass a message.
        showToast(message);
    }

    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            // Both the service and the local list get the mode, so playback already running
            // follows it too.
            audioService.a(mode);
        }
        if (playlist != null) {
            playlist.a(mode);
        }
        updateRepeatIndicator(mode);
        getSharedPreferences(PREFS, 0).edit().putString("REPEAT_MODE", mode.name()).commit();
        showToast(message);
    }

    void updateShuffleIndicator(PlayOrder order) {
        ((ImageView) findViewById(R.id.indicator_shuffle)).setImageResource(order == PlayOrder.SHUFFLE
                ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off);
    }

    void updateRepeatIndicator(RepeatMode mode) {
        ((ImageView) findViewById(R.id.indicator_repeat)).setImageResource(mode == RepeatMode.ONE_TRACK
                ? R.drawable.ic_indicator_repeat_one : mode == RepeatMode.ALL_TRACKS
                ? R.drawable.ic_indicator_repeat_all : R.drawable.ic_indicator_repeat_off);
    }

    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            // One Toast is reused, so quick taps replace its text instead of queueing several
            // toasts.
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.show();
        }
    }

    /** Pause shows instead of play only while playing is true and the service plays this list. */
    void updatePlayPauseButtons(boolean playing) {
        boolean showPause = playing && isPlayingPlaylist();
        findViewById(R.id.play).setVisibility(showPause ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(showPause ? View.VISIBLE : View.GONE);
    }

    final void setTrackTitle(String s) {
        // Kept for onSaveInstanceState and for the "no_track" checks in AudioServiceReceiver.
        statusText = s;
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.track_title);
        }
        titleView.setText(s);
    }

    final void setCurrentTime(String s) {
        if (blinkView == null) {
            blinkView = (TextView) findViewById(R.id.time_current);
        }
        blinkView.setText(s);
    }

    /** The seek bar follows the service only while it plays this list. */
    final void refreshSeekBar() {
        // Looked up again on each call because onStop nulls the field.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (audioService == null || !isPlayingPlaylist()) {
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        // Only when E() holds are duration G() and position A() read; -1 for either shows as 0 and
        // "0:00".
        if (audioService.E()) {
            int duration = audioService.G();
            int position = audioService.A();
            seekBar.setMax(duration);
            if (titleView == null) {
                setTrackTitle(audioService.x());
            }
            seekBar.setProgress(position != -1 ? position : 0);
            setCurrentTime(position != -1 ? TimeFormatter.a(position) : "0:00");
            ((TextView) findViewById(R.id.time_total)).setText(duration != -1 ? TimeFormatter.a(duration) : "0:00");
            // While B() holds, progressRunnable is scheduled 1000 ms later.
            if (audioService.B()) {
                seekBar.postDelayed(progressRunnable, 1000L);
            }
        } else {
            seekBar.setProgress(0);
        }
        // The listener is replaced on each refresh; the bar was disabled earlier if this list is
        // not playing.
        seekBar.setOnSeekBarChangeListener(new AudioPlayerActivityBSeekBarListener(this));
        updatePlayPauseButtons(audioService.B());
    }

    private void showRefreshProgress() {
        // Before the menu exists there is no item to spin, so the wish is kept; for example
        // onCreate during an expand sets it, and onCreateOptionsMenu then calls back here with the
        // item ready, which resets it to false.
        progressWanted = refreshItem == null;
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        progressWanted = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.audio_list_options_menu, menu);
        // The share provider gets its history file and a share intent built now, so it holds the
        // text of this moment.
        ShareActionProvider provider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
        if (provider != null) {
            provider.a("share_history.xml");
            provider.a(buildShareIntent());
        }
        getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
        // The refresh item survives only for lists that use the manager.
        if (needRefreshAction) {
            refreshItem = menu.findItem(R.id.refresh);
            if (progressWanted) {
                showRefreshProgress();
            }
        } else {
            refreshItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The checked submenu entries follow the stored modes each time the menu opens.
        check(menu, R.id.shuffle_mode, getPlaylistMode() == PlayOrder.SHUFFLE ? R.id.shuffle_mode_on : R.id.shuffle_mode_off);
        RepeatMode mode = getRepeatMode();
        check(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
                : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
        return super.onPrepareOptionsMenu(menu);
    }

    private static void check(Menu menu, int parent, int id) {
        // A missing item or submenu leaves the menu unchanged.
        MenuItem item = menu.findItem(parent);
        SubMenu submenu = item != null ? item.getSubMenu() : null;
        if (submenu != null && submenu.findItem(id) != null) {
            submenu.findItem(id).setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean handled = true;
        switch (menuitem.getItemId()) {
            case R.id.stop:
                if (audioService != null) {
                    startService(serviceIntent(audioService.g()));
                }
                break;
            case R.id.refresh:
                // Saving the scroll position first lets updateListAdapter restore it once the
                // expanded list arrives.
                saveListPosition();
                expandPlaylist();
                break;
            case R.id.share:
                startActivity(buildShareIntent());
                break;
            case R.id.shuffle_mode_on:
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                break;
            case R.id.repeat_mode_off:
                setRepeatMode(RepeatMode.OFF, null);
                break;
            case R.id.repeat_mode_single:
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                break;
            case R.id.repeat_mode_all:
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                break;
            case R.id.goto_current_track:
                // This entry always answers with the no_current_track toast.
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                break;
            default:
                handled = false;
                break;
        }
        // Items not handled here go to ActionBarHelper first, then to the superclass.
        return handled || ActionBarHelper.a(this, menuitem) || super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        // Each entry's item id is the row position, and its group id picks the action that
        // onContextItemSelected runs.
        int position = ((AdapterView.AdapterContextMenuInfo) info).position;
        if (playlist != null && playlist.e(position)) {
            menu.setHeaderTitle(playlist.b(position).c());
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            // The ringtone entry is offered only when isPhoneIdle holds.
            if (isPhoneIdle()) {
                menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
            }
            menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
            menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
            menu.add(4, position, 0, R.string.audio_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem menuitem) {
        // The item id carries the row position set in onCreateContextMenu.
        int i = menuitem.getItemId();
        AudioItem item = playlist != null && playlist.e(i) ? playlist.b(i) : null;
        switch (menuitem.getGroupId()) {
            case 1:
                setAsRingtone(i, RingtoneManager.TYPE_RINGTONE);
                return true;
            case 2:
                setAsRingtone(i, RingtoneManager.TYPE_NOTIFICATION);
                return true;
            case 3:
                setAsRingtone(i, RingtoneManager.TYPE_ALARM);
                return true;
            case 4:
                if (item != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, buildTitle(item));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
                return true;
            case 6:
                if (item != null) {
                    pendingItem = item;
                    // Dialog 3 is the progress dialog; its onPrepareDialog starts loading info for
                    // pendingItem.
                    showDialog(3);
                }
                return true;
            default:
                return super.onContextItemSelected(menuitem);
        }
    }

    private String ringtoneTypeName(int type) {
        // Any type other than ringtone or notification is named as an alarm sound.
        return getString(type == RingtoneManager.TYPE_RINGTONE ? R.string.ringtone
                : type == RingtoneManager.TYPE_NOTIFICATION ? R.string.notification_sound : R.string.alarm_sound);
    }

    /** Installs track i as a sound of the given type through SetRingtoneService; live streams are refused. */
    private void setAsRingtone(int i, int type) {
        // Checks run in order: external storage, list, item, stream, then the phone check that
        // only applies to ringtones.
        AudioItem item = playlist != null && playlist.e(i) ? playlist.b(i) : null;
        int error = 0;
        String message = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            message = getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type));
        } else if (playlist == null) {
            error = R.string.error_no_playlist;
        } else if (item == null) {
            error = R.string.error_could_not_get_selected_item;
        } else if (item.e().b()) {
            message = getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type));
        } else if (!isPhoneIdle() && type == RingtoneManager.TYPE_RINGTONE) {
            // The string used here is unable_to_set_ringtone_on_wifi.
            error = R.string.unable_to_set_ringtone_on_wifi;
        } else {
            Intent intent = new Intent(this, SetRingtoneService.class);
            // The service gets the item, the list's folder d() and the sound type; its outcome is
            // not shown by this screen.
            intent.putExtra(APP + "SetRingtoneService.AUDIO_ITEM", item);
            intent.putExtra(APP + "SetRingtoneService.AUDIO_FOLDER", playlist.d());
            intent.putExtra(APP + "SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
            return;
        }
        // Each refusal sets either message or error, so exactly one of them gives the text.
        Toast.makeText(this, message != null ? message : getString(error), Toast.LENGTH_LONG).show();
    }

    /** False only on a device that reports no phone radio. */
    private boolean isPhoneIdle() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager also counts as true.
        return telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** Shares the service's now-playing text, else this list's current track, else the section title. */
    private Intent buildShareIntent() {
        String s = "";
        // When E() holds, the service's text x() is used unless it is empty or equals the no_track
        // string.
        if (audioService != null && audioService.E()) {
            String text = audioService.x();
            if (text != null && text.length() > 0 && !text.equals(getString(R.string.no_track))) {
                s = getString(R.string.listening_to, text);
            }
            AudioItem item = audioService.z();
            // When item.j() holds, its b() is appended after a space.
            if (item != null && item.j()) {
                s = (s.length() > 0 ? s + " " : s) + item.b();
            }
        } else if (playlist != null && playlist.j() != -1) {
            // With no service track, the list's current item is described through buildTitle.
            s = buildTitle(playlist.i());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // An empty result falls back to listening_to with the title ActionBarHelper gives for
        // themeIndex.
        intent.putExtra(Intent.EXTRA_TEXT, s.length() > 0 ? s : getString(R.string.listening_to, ActionBarHelper.a(this, themeIndex)));
        return intent;
    }

    /** "Title (artist, album, year)", plus the URL for a shareable item, wrapped in listening_to. */
    private String buildTitle(AudioItem item) {
        // With no title, b() alone is used, or "" when that is null, and the extras and URL are
        // skipped.
        String s = item.c();
        if (s == null || s.length() == 0) {
            s = item.b() != null ? item.b() : "";
        } else {
            StringBuilder extras = new StringBuilder();
            // For example title "Song", f() "Band", an empty g() and h() "1999" give "Song (Band,
            // 1999)".
            for (String part : new String[] {item.f(), item.g(), item.h()}) {
                if (part != null && part.length() > 0) {
                    extras.append(extras.length() > 0 ? ", " : "").append(part);
                }
            }
            if (extras.length() > 0) {
                s += " (" + extras + ")";
            }
            if (item.j()) {
                s += " " + item.b();
            }
        }
        return getString(R.string.listening_to, s);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return AboutDialogFactory.createAboutDialog(this);
            case 2:
                // The view is kept so onPrepareDialog can fill it and onSaveInstanceState can read
                // its scroll offset.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new AudioPlayerActivityBClickListener(this))
                        .setOnCancelListener(new AudioPlayerActivityBDismissListener(this)).create();
            case 3:
                // The indeterminate dialog shows while info loads; its cancel listener handles the
                // user backing out.
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.getting_track_info));
                progress.setIndeterminate(true);
                progress.setOnCancelListener(new AudioPlayerActivityBCancelListener(this));
                return progress;
            default:
                return super.onCreateDialog(id);
        }
    }

    /** Dialog 3 starts loading the pending item's info; dialog 2 shows the loaded fields. */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs each time a dialog is shown, so every showDialog(3) starts a new load.
        super.onPrepareDialog(id, dialog);
        if (id == 3) {
            AudioItem item = pendingItem;
            // No pending item, for example after a restore, only posts the failure toast.
            if (item == null) {
                handler.post(new AudioPlayerActivityBUnableToastRunnable(this));
            } else if (item.e().b()) {
                // A stream whose b() equals errorSource is not fetched again; TrackInfo2.a() is
                // posted at once, and fillTrackInfo then uses the item alone.
                if (item.b() != null && !item.b().equals(errorSource)) {
                    MetadataFetchTask task = new MetadataFetchTask(new AudioPlayerActivityBTrackLoadListener(this, item));
                    trackInfoTask = task;
                    task.execute(item.b());
                } else {
                    postTrackInfo(item, TrackInfo2.a());
                }
            } else if (item.i()) {
                // Asset items open their file under the list's folder when it has one; for example
                // folder "music" and b() "a.mp3" open "music/a.mp3".
                MetadataTask task = new MetadataTask(new AudioPlayerActivityBTrackInfoListener(this, item));
                trackInfoTask = task;
                try {
                    String folder = playlist != null ? playlist.d() : null;
                    task.execute(getAssets().openFd(folder != null && folder.length() > 0 ? folder + "/" + item.b() : item.b()));
                } catch (IOException e) {
                    // On an IOException the load state is cleared before the item is posted, so no
                    // task or pending item is left behind.
                    trackInfoTask = null;
                    pendingItem = null;
                    handler.post(new AudioPlayerActivityBShowRunnable(this, item));
                }
            } else {
                // Any remaining item is loaded from b() by StreamLoadTask.
                StreamLoadTask task = new StreamLoadTask(new AudioPlayerActivityBTrackInfoListener(this, item));
                trackInfoTask = task;
                task.execute(item.b());
            }
        } else if (id == 2 && trackInfoView != null) {
            ((TextView) trackInfoView.findViewById(R.id.title_text)).setText(trackTitle != null && trackTitle.length() > 0
                    ? trackTitle : getString(R.string.track_has_no_title));
            showInfo(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackArtist);
            showInfo(R.id.album_heading, R.id.album_line, R.id.album_text, trackAlbum);
            showInfo(R.id.year_heading, R.id.year_line, R.id.year_text, trackGenre);
            showInfo(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackComment);
            // The scroll runnable is posted only when the description section is visible.
            if (showInfo(R.id.description_heading, R.id.description_line, R.id.description_text, trackDescription)) {
                ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                scrollview.post(new AudioPlayerActivityBScrollRunnable(this, scrollview));
            }
        }
    }

    /** Shows a section of the info dialog with its text, or hides it when the text is empty. */
    private boolean showInfo(int heading, int line, int text, String value) {
        // An empty string hides a section just as null does.
        int visibility = value != null && value.length() > 0 ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(heading).setVisibility(visibility);
        trackInfoView.findViewById(line).setVisibility(visibility);
        TextView textview = (TextView) trackInfoView.findViewById(text);
        textview.setText(value);
        textview.setVisibility(visibility);
        return visibility == View.VISIBLE;
    }

    /** A track-info load finished: clears loader and pending item, shows the result on the UI thread. */
    void postTrackInfo(AudioItem item, TrackInfo2 info) {
        // Clearing both fields means onSaveInstanceState no longer saves a pending load.
        trackInfoTask = null;
        pendingItem = null;
        handler.post(new AudioPlayerActivityBLoadRunnable(this, item, info));
    }

    /** Fills the info fields from a stream's status (TrackInfo2.a() or null: the item alone). */
    void fillTrackInfo(AudioItem item, TrackInfo2 info) {
        // When info is null or is TrackInfo2.a() (compared by identity), the title and description
        // come from the item alone and the status stays empty.
        String title = item.c();
        String status = "";
        if (info != null && info != TrackInfo2.a()) {
            String nl = System.getProperty("line.separator");
            // A non-empty h() goes under the title after two line breaks.
            if (info.h().length() > 0) {
                title = title + nl + nl + info.h();
            }
            // Five status lines: online or offline from c(), current listeners from b() and f(),
            // peak d(), max e() and bitrate g().
            status = getString(info.c() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline) + nl
                    + getString(R.string.metadata_current_listeners, info.b(), info.f()) + nl
                    + getString(R.string.metadata_peak_listeners, info.d()) + nl
                    + getString(R.string.metadata_max_listeners, info.e()) + nl
                    + getString(R.string.metadata_bitrate, info.g());
        }
        trackTitle = title;
        trackComment = status;
        // Artist, album and genre are always cleared here, so those sections hide in dialog 2.
        trackArtist = "";
        trackAlbum = "";
        trackGenre = "";
        trackDescription = item.d();
    }

    boolean isCached(String id) {
        // False without a bound service or a non-empty id; otherwise true only when the path from
        // cacheService.e(id) exists.
        return cacheService != null && id != null && id.length() > 0 && new File(cacheService.e(id)).exists();
    }

    /** Runs the section's cache sync task against the bound cache service, replacing a running one. */
    void startCacheSync() {
        // A running sync is cancelled so two do not update the rows at once.
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        // The adapter gets the current cacheService, which may be null after onStop, and redraws
        // before the sync starts.
        if (getListAdapter() != null) {
            ((PlaylistAdapter) getListAdapter()).cacheService = cacheService;
            ((PlaylistAdapter) getListAdapter()).notifyDataSetChanged();
        }
        syncTask = new AudioPlayerActivityBRefreshTask();
        // The task gets this activity before execute, since that is its only link to the screen.
        syncTask.activity = this;
        syncTask.execute();
    }

    static String formatTime(int ms) {
        return TimeFormatter.a(ms);
    }

    boolean isTrackCached(String id) {
        return isCached(id);
    }

    void onTrackMetadataLoaded(AudioItem item, TrackInfo2 info) {
        postTrackInfo(item, info);
    }

    /** The helpers call this when the service or the position changes; nothing here depends on it. */
    static void logPlaybackState() {
    }

    /** Called after the info dialog shows; nothing more to load for it. */
    void onTrackInfoShown(String id) {
    }

    /** Dialog 2 is filled from the track fields in onPrepareDialog, so nothing to prepare. */
    void updateTrackInfoView() {
    }

    static boolean getPlaybackOptions() {
        return initialized;
    }

    void clearTrackInfoTask() {
        pendingItem = null;
    }

    void hideTrackInfoProgress() {
        trackInfoTask = null;
    }

    /**
     * Does the same as the Paused branch of AudioServiceReceiver.
     */
    void showPausedState() {
        updatePlayPauseButtons(false);
        progressIndicator.a();
    }

    void updatePlayerViews() {
        // Shows pause only when the service reports Playing; updatePlayPauseButtons also requires
        // this list.
        updatePlayPauseButtons(audioService != null && audioService.u() == PlayerState.Playing);
    }

    void resumePlayback() {
        updateListAdapter(getListView());
    }

    void updatePlayButton() {
        // Only clears resumeOnConnect; the buttons are not touched.
        resumeOnConnect = false;
    }

    void clearCacheState() {
        cacheService = null;
    }

    boolean canSeek() {
        // Seeking is allowed only while the service plays this list.
        return isPlayingPlaylist();
    }

    void setElapsedTime(String s) {
        setCurrentTime(s);
    }

    void onAudioServiceReady() {
        refreshSeekBar();
    }

    void setTrackInfo(AudioItem item, TrackInfo2 info) {
        fillTrackInfo(item, info);
    }


    /** Follows AudioService broadcasts while it plays this list. */
    final class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts about another list are ignored, so they cannot overwrite this screen's
            // title or bar.
            if (!isPlayingPlaylist()) {
                return;
            }
            // The name after the last dot is used, for example APP + "broadcast.TRACK_CHANGED"
            // gives "TRACK_CHANGED", which no branch handles.
            String action = intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1);
            // Before refreshSeekBar, or after onStop, seekBar is null and the position is skipped.
            if (action.equals("POSITION_CHANGED") && seekBar != null) {
                int position = intent.getIntExtra(APP + "extra.SEEK_POSITION", 0);
                seekBar.setProgress(position);
                setCurrentTime(TimeFormatter.a(position));
            } else if (action.equals("NOW_PLAYING_TEXT_CHANGED")) {
                String text = intent.getStringExtra(APP + "extra.NOW_PLAYING_TEXT");
                // Empty text shows no_track. While stopped, a non-empty text is blanked when the
                // title shown is not no_track.
                if (text == null || text.length() == 0) {
                    text = getString(R.string.no_track);
                } else if (audioService.u() == PlayerState.Stopped && statusText != null && !statusText.equals(getString(R.string.no_track))) {
                    text = "";
                }
                setTrackTitle(text);
            } else if (action.equals("ERROR")) {
                String message = intent.getStringExtra(APP + "extra.ERROR_MESSAGE");
                // Only a non-null error message replaces the title.
                if (message != null) {
                    setTrackTitle(message);
                }
            } else if (action.equals("STATE_CHANGED")) {
                // valueOf throws on an unknown state name. Every STATE_CHANGED also redraws the
                // rows, whatever the state.
                PlayerState state = PlayerState.valueOf(intent.getStringExtra(APP + "extra.STATE"));
                if (state == PlayerState.Paused) {
                    updatePlayPauseButtons(false);
                    progressIndicator.a();
                } else if (state == PlayerState.Preparing || state == PlayerState.Stopped || state == PlayerState.Playing) {
                    // Playing refreshes the bar from the service. Preparing shows the service's
                    // text, Stopped blanks a shown title, and both reset the bar to 0 and the time
                    // to "0:00".
                    if (state == PlayerState.Playing) {
                        refreshSeekBar();
                    } else {
                        if (state == PlayerState.Preparing) {
                            setTrackTitle(audioService.x());
                        } else if (statusText != null && !statusText.equals(getString(R.string.no_track))) {
                            setTrackTitle("");
                        }
                        seekBar = (SeekBar) findViewById(R.id.seekbar);
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    // Preparing and Playing show pause; Stopped shows play.
                    updatePlayPauseButtons(state != PlayerState.Stopped);
                    progressIndicator.b();
                    if (blinkView != null) {
                        blinkView.setVisibility(View.VISIBLE);
                    }
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
    }

    /** Applies the playlist manager's results: a loaded or expanded list, or a refresh that failed. */
    final class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The bare name follows the fixed prefix, for example PM + "broadcast.PLAYLIST_SAVED"
            // gives "PLAYLIST_SAVED", which needs no action here.
            String action = intent.getAction().substring(PM.length() + "broadcast.".length());
            if (action.equals("PLAYLIST_LOADED")) {
                // A loaded list is applied and saved again with the current modes.
                applyPlaylist(Audio108775_PlaylistManager.getCurrentPlaylist(), true);
            } else if (action.equals("PLAYLIST_NOT_LOADED")) {
                // A list that could not be loaded, for example one too old, is rebuilt by
                // expanding.
                expandPlaylist();
            } else if (action.equals("PLAYLIST_EXPANDED")) {
                // The expanded list is applied without saving, and the spinner stops.
                applyPlaylist(Audio108775_PlaylistManager.getCurrentPlaylist(), false);
                hideRefreshProgress();
            } else if (action.equals("ERROR") && PlaylistStatus.ERROR_EXPANDING.name()
                    .equals(intent.getStringExtra(EXTRA + "STATUS"))) {
                // Only an ERROR whose status is ERROR_EXPANDING stops the spinner; other errors
                // change nothing here.
                hideRefreshProgress();
            }
        }
    }

    /** SetRingtoneService's outcome is shown by the service itself; nothing to update here. */
    static final class SetRingtoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A cache entry changed or was deleted: sync the rows' cache states again. */
    final class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each change restarts a full sync, which cancels any sync still running.
            startCacheSync();
        }
    }
}
