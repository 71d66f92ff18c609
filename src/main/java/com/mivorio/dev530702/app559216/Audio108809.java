/*
 * Runs a list-based audio player screen: it builds or loads a playlist, hands it to a bound
 * AudioService, mirrors that service's state in the seek bar, buttons and title, and offers track
 * info, sharing and ringtone setting for each row. onCreate decides whether the playlist is built
 * at once from resource arrays or obtained through Audio108809_PlaylistManager, whose answers
 * return as broadcasts to PlaylistManagerReceiver. onStart binds AudioService and
 * AudioCacheService and registers four receivers, and onStop undoes all of it, so service-driven
 * updates only arrive between those two calls. Most UI updates first check isPlayingPlaylist, so
 * while the service plays another list this screen's controls stay idle. Track info flows from a
 * context-menu choice through dialog 3, a background loader and the info fields into dialog 2, and
 * those fields are saved and restored across recreation.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

/**
 * Player screen for section 108809, bound to AudioService while started. Its helpers read and
 * write the fields and members below by their own names; the roles it has no helper for are
 * nested classes.
 */
public class Audio108809 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Prefix shared by every action, extra and broadcast name this screen sends or listens for.
     */
    private static final String PREFIX = "com.mivorio.dev530702.app559216.";
    /**
     * Manager action and broadcast names are built from this, for example PM + "action.LOAD" and
     * PM + "broadcast.PLAYLIST_LOADED".
     */
    private static final String PM = PREFIX + "Audio108809.PlaylistManager.";
    /**
     * Extras sent to the playlist manager (FILENAME, MAX_AGE_MILLISECS, the resource IDs) use this
     * prefix, and the manager's ERROR status is read back as PM_EXTRA + "STATUS".
     */
    private static final String PM_EXTRA = PREFIX + "PlaylistManager.extra.";
    /**
     * Preferences file holding REPEAT_MODE and PLAYLIST_MODE; it is separate from
     * getPreferences(0), which holds the list scroll position and selection.
     */
    private static final String PREFS = PREFIX + "AudioActivity";
    /** The flag handed to the service with the playlist. */
    static boolean playOrder = true;
    /**
     * Static, so all instances of this screen share one helper; onCreate asks it whether the
     * action bar shows home-as-up.
     */
    private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();

    /**
     * Null until the connection fills it; the methods here test it before use, and onDestroy
     * clears it.
     */
    AudioService audioService;
    boolean audioServiceBound;
    /**
     * Together with audioServiceBound this guards binding: onStart binds only when both are false,
     * and onStop unbinds when either is true, so a bind still waiting for its connection is undone
     * as well.
     */
    private boolean bindRequested;
    /**
     * Given to the list adapter and read by CacheSync off the UI thread; onStop sets it back to
     * null after unbinding.
     */
    AudioCacheService cacheService;
    boolean cacheServiceBound;
    /**
     * The list this screen shows; isPlayingPlaylist compares it with the service's own playlist to
     * decide whether broadcasts and controls apply.
     */
    Playlist playlist;
    /**
     * When true, the next updateListAdapter call that finds both a playlist and a service may
     * start track 0, then clears the flag so the check runs once.
     */
    boolean syncOnConnect;
    /**
     * Re-fetched by refreshSeekBar and by the Stopped handler; onStop nulls it, and the position
     * broadcast skips its update while it is null.
     */
    SeekBar seekBar;
    /**
     * Posted on the seek bar one second after refreshSeekBar finds the service's B() true.
     */
    Runnable progressUpdater = new ProgressTickRunnable(this);
    /**
     * Current-time view, looked up lazily by setTimeText and made visible again by the receiver's
     * showTime.
     */
    TextView blinkingView;
    boolean blinkVisible;
    /**
     * Its a() runs on the paused states and its b() when the time is shown again or the screen is
     * destroyed.
     */
    PeriodicRunner blinker = new PeriodicRunner(new VisibilityBlinkTask(this));
    // Track info dialog: the fields fill its sections (infoSummary in the year row, infoNotes in the
    // stream-status row, infoDescription in the description row).
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoSummary;
    String infoNotes;
    String infoDescription;
    /**
     * True while dialog 2 should be filled; the info loaders set it, the dialog's OK and cancel
     * listeners clear it, and it is saved so a recreated screen reopens the load or the dialog.
     */
    boolean trackInfoShowing;
    /**
     * Vertical scroll of the info dialog, saved in onSaveInstanceState and reapplied by
     * ScrollRestore after the dialog is filled.
     */
    int trackInfoScrollY;
    /**
     * The loader now fetching info, kept so cancelling dialog 3 or destroying the screen can
     * cancel it.
     */
    InfoLoadTask trackInfoTask;
    /**
     * The row whose info dialog 3 is loading, saved under "GettingTrackInfo" so a recreated screen
     * can start the load again.
     */
    AudioItem pendingItem;
    /** A stream URI equal to this is not fetched again for track info. */
    volatile String failedTrackUri;
    /**
     * Set when dialog 2 is created; onPrepareDialog fills it and onSaveInstanceState reads its
     * scroll view.
     */
    private View trackInfoView;
    /**
     * Only one cache sync runs at a time: startCacheSync cancels the previous task before starting
     * a new one.
     */
    private CacheSync syncTask;
    private ServiceConnection audioConnection = new PlaylistServiceConnection(this);
    private ServiceConnection cacheConnection = new CacheConnection(this);
    private AudioServiceReceiver audioReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;
    private AudioCacheServiceReceiver cacheReceiver;
    /**
     * True when Playlist.a over the track type and file arrays says so; then the manager loads,
     * expands and saves the list, and onStop and onRestart act on it.
     */
    private boolean playlistExpandable;
    /**
     * Decides whether the refresh item stays in the options menu.
     */
    private boolean needRefreshAction;
    /**
     * Records a request for refresh progress made before the menu item existed;
     * onCreateOptionsMenu applies it once the item is found.
     */
    private boolean progressWanted;
    private MenuItem refreshItem;
    /**
     * Saved list scroll state, applied once in onResume and then cleared.
     */
    private Parcelable listState;
    /**
     * Last text given to setTrackTitle, kept even when the title view is absent, so it survives
     * recreation and can be compared with the no_track text.
     */
    private String statusText;
    private TextView titleView;
    private TextView totalTimeView;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * -1 means not yet resolved; onCreate fills it once from ActionBarHelper.
     */
    private int themeIndex = -1;
    /**
     * Created on first use and reused by showToast.
     */
    private Toast toast;
    /**
     * Created with the activity, so runnables posted to it run on the UI thread even when posted
     * from a loader's callback.
     */
    private final Handler handler = new Handler();

    // Steps behind the helper slots (screens.md §3.0).

    static String formatTime(int ms) {
        return TimeFormatter.a(ms);
    }

    /** Whether the track has a cached file on disk. */
    boolean isCachedFile(String key) {
        // A bound cache service and a non-empty key are both needed; only then is the path from
        // e(key) tested on disk, so a null service, null key or "" gives false with no file
        // access.
        AudioCacheService cache = cacheService;
        return cache != null && key != null && key.length() > 0
                && new File(cache.e(key)).exists();
    }

    /** Stream info arrived: the loader is done, the dialog is shown on the UI thread. */
    void postStreamInfo(AudioItem item, TrackInfo2 info) {
        // Both are cleared before posting, so a later cancel or save finds no load in progress.
        trackInfoTask = null;
        pendingItem = null;
        handler.post(new PlayTrackRunnable(this, item, info));
    }

    /** Fills the dialog fields from the stream status, or from the item alone when there is none. */
    void fillStreamInfo(AudioItem item, TrackInfo2 info) {
        // Title starts as the item's c() and notes start empty, so with no stream status the
        // dialog shows only the title and description.
        infoTitle = item.c();
        infoNotes = "";
        // TrackInfo2.a() is treated as no status, the same as null; loadTrackInfo passes it for a
        // URI that failed before.
        if (info != null && info != TrackInfo2.a()) {
            String nl = System.getProperty("line.separator");
            if (info.h().length() > 0) {
                // Example: c() "Radio" and h() "Now live" give "Radio", a blank line, then "Now
                // live"; an empty h() leaves the title unchanged.
                infoTitle = item.c() + nl + nl + info.h();
            }
            // Five lines joined by the platform line separator: online or offline from c() being
            // non-zero, then current listeners from b() and f(), peak from d(), max from e() and
            // bitrate from g().
            infoNotes = (info.c() != 0 ? getString(R.string.metadata_status_online)
                    : getString(R.string.metadata_status_offline)) + nl
                    + getString(R.string.metadata_current_listeners, info.b(), info.f()) + nl
                    + getString(R.string.metadata_peak_listeners, info.d()) + nl
                    + getString(R.string.metadata_max_listeners, info.e()) + nl
                    + getString(R.string.metadata_bitrate, info.g());
        }
        // These sections are emptied so showSection hides them for stream info.
        infoArtist = "";
        infoAlbum = "";
        infoSummary = "";
        infoDescription = item.d();
    }

    /** As the receiver does for Paused: play shows and the current time blinks. */
    void pausedState() {
        updatePlayPauseButtons(false);
        blinker.a();
    }

    /** A sync was requested before the service connected: the list adapter runs it now. */
    void runPendingSync() {
        updateListAdapter(getListView());
    }

    void showPlayState() {
        // Pause shows only when u() reports PlayerState.Playing; a null service shows play.
        updatePlayPauseButtons(audioService != null && audioService.u() == PlayerState.Playing);
    }

    final void setTimeText(String s) {
        // Looked up once and cached; a layout without this view turns the call into a no-op.
        if (blinkingView == null) {
            blinkingView = (TextView) findViewById(R.id.time_current);
        }
        if (blinkingView != null) {
            blinkingView.setText(s);
        }
    }

    // Helper slots, under the names the section's helpers call.

    final boolean canSeek() {
        // Seeking is offered only while the service plays this screen's list.
        return isPlayingPlaylist();
    }

    final void onAudioServiceConnected() {
        refreshSeekBar();
    }

    final void onPlaybackPaused() {
        pausedState();
    }

    final void syncPlaybackState() {
        runPendingSync();
    }

    final void syncCacheState() {
        // Clearing the flag drops the pending track-0 start in updateListAdapter.
        syncOnConnect = false;
    }

    final void updateControls() {
        showPlayState();
    }

    final void onCacheServiceDisconnected() {
        // Later syncs and adapter updates then see no cache service.
        cacheService = null;
    }

    final void applyTrackInfo(AudioItem item, TrackInfo2 info) {
        fillStreamInfo(item, info);
    }

    /** Dialog 2 is filled from the fields in onPrepareDialog, so nothing to prepare. */
    final void prepareTrackInfo() {
    }

    /** Called after the info dialog shows; nothing follows it here. */
    final void requestTrackDetails(String uri) {
    }

    final void onTrackInfoLoaded(AudioItem item, TrackInfo2 info) {
        postStreamInfo(item, info);
    }

    // Lifecycle.

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_list);
        // The control bar is inflated into the music_controls stub; a layout without the stub
        // skips it and the title colour.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // -1 is View.NO_ID, so the inflated controls keep the ID from their own layout.
            stub.setInflatedId(-1);
            View view = stub.inflate();
            TextView title = (TextView) view.findViewById(R.id.track_title);
            if (title != null) {
                title.setTextColor(ColorParser.a("#bebebe"));
            }
        }
        // One listener serves all these controls, and onClick dispatches on the view ID; controls
        // absent from the layout are skipped.
        for (int id : new int[] {R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // Resolved only on the first onCreate of this instance; the value feeds the action bar
        // here and in onStart, and the share fallback text.
        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.a((Context) this);
        }
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            ActionBarHelper.a(actionbar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.a(this, actionbar, themeIndex);
        }
        ListView listview = getListView();
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listview);
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null) {
            frosting.setBackgroundColor(0x7f333333);
        }
        boolean gettingInfo = false;
        // Reads back the keys written by onSaveInstanceState; gettingInfo is true when a load was
        // running or the info dialog was open.
        if (bundle != null) {
            trackInfoShowing = bundle.getBoolean("ShowingTrackInfo");
            failedTrackUri = bundle.getString("LastBad7Html");
            pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            gettingInfo = pendingItem != null || trackInfoShowing;
            infoTitle = bundle.getString("TrackInfoTitle");
            infoArtist = bundle.getString("TrackInfoArtist");
            infoAlbum = bundle.getString("TrackInfoAlbum");
            infoSummary = bundle.getString("TrackInfoGenre");
            infoNotes = bundle.getString("TrackInfoComment");
            infoDescription = bundle.getString("TrackInfoPath");
            trackInfoScrollY = bundle.getInt("TrackInfoScrollY", 0);
            statusText = bundle.getString("StatusText");
            // Shows the last title again without waiting for the service.
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressWanted = bundle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = bundle.getBoolean("NeedRefreshAction");
            playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
        }
        syncOnConnect = false;
        // When the manager is idle this screen starts its own playlist work; otherwise an earlier
        // load or expansion is still running and its broadcast will deliver the playlist.
        if (!Audio108809_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.a(this, R.array.Audio108809_track_types, R.array.Audio108809_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // A restore of the info dialog or its load asks for maxAge 0; otherwise 0x5265c00
                // ms, which is 86,400,000 ms, one day.
                loadPlaylist(trackInfoShowing || gettingInfo ? 0L : 0x5265c00L);
            } else {
                // A list that is not expandable is built here from the four resource arrays and
                // shown at once, without the manager.
                playlist = new PlaylistExpander(this).b("Audio108809/playlist_559216_530702_108809")
                        .a(this, R.array.Audio108809_track_files, R.array.Audio108809_track_titles,
                                R.array.Audio108809_track_descriptions, R.array.Audio108809_track_types)
                        .a(PlaylistLoadMode.AUTOMATIC).a(getPlaylistMode()).a(getRepeatMode())
                        .a(getClass().getName()).e();
                updateListAdapter(listview);
                updateShuffleIndicator(getPlaylistMode());
                updateRepeatIndicator(getRepeatMode());
            }
        } else {
            // Only a fresh start computes expandability here; after recreation it came from the
            // bundle.
            if (bundle == null) {
                playlistExpandable = Playlist.a(this, R.array.Audio108809_track_types, R.array.Audio108809_track_files);
                needRefreshAction = playlistExpandable;
            }
            // Progress shows for an expansion but not for a plain load.
            if (Audio108809_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
        // Volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.a(this, (LinearLayout) findViewById(R.id.contentLayout));
        AnalyticsHelper.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.b(this);
        ActionBarHelper.a(getSupportActionBar(), themeIndex);
        // bindRequested is set before the connection arrives, so a second onStart cannot bind
        // twice.
        if (!audioServiceBound && !bindRequested) {
            bindRequested = true;
            Intent intent = new Intent(PREFIX + "audio.action.START", null, this, AudioService.class);
            // PLAYER_TYPE 0 is the same value the play button sends.
            intent.putExtra(PREFIX + "extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        // Each receiver is created and registered only when onStop has nulled it, so each start
        // registers it once.
        if (audioReceiver == null) {
            audioReceiver = new AudioServiceReceiver();
            registerReceiver(audioReceiver, filter(PREFIX + "broadcast.", "STATE_CHANGED",
                    "NOW_PLAYING_TEXT_CHANGED", "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"));
        }
        if (ringtoneReceiver == null) {
            ringtoneReceiver = new SetRingtoneReceiver();
            registerReceiver(ringtoneReceiver, filter(PREFIX + "SetRingtoneService.", "RINGTONE_SET", "ERROR"));
        }
        if (playlistReceiver == null) {
            playlistReceiver = new PlaylistManagerReceiver();
            registerReceiver(playlistReceiver, filter(PM + "broadcast.", "PLAYLIST_LOADED",
                    "PLAYLIST_NOT_LOADED", "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR"));
        }
        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        if (cacheReceiver == null) {
            cacheReceiver = new AudioCacheServiceReceiver();
            registerReceiver(cacheReceiver, filter(PREFIX + "AudioCache.broadcast.", "STATUS_CHANGE", "DELETED"));
        }
        // Brings the seek bar in line at once; onAudioServiceConnected calls it again.
        refreshSeekBar();
    }

    private static IntentFilter filter(String prefix, String... actions) {
        // Every filter gets CATEGORY_DEFAULT plus each prefixed action; for example filter(PREFIX
        // + "AudioCache.broadcast.", "STATUS_CHANGE", "DELETED") matches two actions.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(prefix + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /** Reconciles the cache states of the rows with the two services, then redraws the list. */
    void startCacheSync() {
        // cancel(true) may interrupt the old task, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so it never redraws.
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null) {
            // The adapter gets the current service reference, possibly null after a disconnect,
            // before the redraw.
            adapter.cacheService = cacheService;
            adapter.notifyDataSetChanged();
        }
        syncTask = new CacheSync();
        syncTask.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only managed playlists are refreshed on restart: EXPANDED rebuilds again, SAVED reloads
        // with the one-day limit, any other status does nothing.
        if (playlistExpandable) {
            PlaylistStatus status = Audio108809_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(0x5265c00L);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied once and cleared, so a later resume does not jump back to this position.
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.e(this);
    }

    @Override
    protected void onPause() {
        ActivityHooks.d(this);
        super.onPause();
        // Saved on every pause; updateListAdapter reads it back from the preferences later.
        saveListPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The playlist is saved on stop unless the manager is already saving or expanding.
        if (playlistExpandable && !Audio108809_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }
        // A running sync is cancelled before the cache service is unbound and its field cleared
        // below.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        // Either flag means bindService was called in onStart, so unbindService is paired with it.
        if (audioServiceBound || bindRequested) {
            unbindService(audioConnection);
            audioServiceBound = false;
            bindRequested = false;
        }
        // onStart registered all four, so each is non-null here; nulling them lets the next
        // onStart register them again.
        unregisterReceiver(audioReceiver);
        unregisterReceiver(ringtoneReceiver);
        unregisterReceiver(playlistReceiver);
        unregisterReceiver(cacheReceiver);
        audioReceiver = null;
        ringtoneReceiver = null;
        playlistReceiver = null;
        cacheReceiver = null;
        unbindService(cacheConnection);
        cacheServiceBound = false;
        cacheService = null;
        // Cached views are dropped, so the next lookups fetch them from the current layout.
        titleView = null;
        seekBar = null;
        // Also clears progressWanted, so a later menu does not reopen the spinner.
        hideRefreshProgress();
        ActivityHooks.c(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.f(this);
        super.onDestroy();
        // A running info load is cancelled with interruption allowed.
        blinker.b();
        if (trackInfoTask != null) {
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }
        pendingItem = null;
        audioService = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Held until onResume applies it.
        listState = bundle.getParcelable("listState");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Kept in the field too, so onResume applies it if this same instance resumes.
        listState = getListView().onSaveInstanceState();
        bundle.putParcelable("listState", listState);
        // pendingItem is saved only while a load waits, so onCreate reads null otherwise.
        if (pendingItem != null) {
            bundle.putParcelable("GettingTrackInfo", pendingItem);
        }
        bundle.putString("LastBad7Html", failedTrackUri);
        bundle.putBoolean("ShowingTrackInfo", trackInfoShowing);
        // The offset is read from the open dialog only; otherwise no TrackInfoScrollY is written
        // and onCreate falls back to 0.
        if (trackInfoShowing && trackInfoView != null) {
            View scrollview = trackInfoView.findViewById(R.id.scrollview);
            if (scrollview != null) {
                trackInfoScrollY = scrollview.getScrollY();
                bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        bundle.putString("TrackInfoTitle", infoTitle);
        bundle.putString("TrackInfoArtist", infoArtist);
        bundle.putString("TrackInfoAlbum", infoAlbum);
        bundle.putString("TrackInfoGenre", infoSummary);
        bundle.putString("TrackInfoComment", infoNotes);
        bundle.putString("TrackInfoPath", infoDescription);
        bundle.putBoolean("StartProgressWhenActionReady", progressWanted);
        bundle.putBoolean("NeedRefreshAction", needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        bundle.putString("StatusText", statusText);
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.g(this);
        super.onBackPressed();
    }

    // Playlist through the playlist manager.

    private Intent managerIntent(String action) {
        // Each manager request names the same JSON file, so load, save and expand share one stored
        // playlist.
        Intent intent = new Intent(PM + "action." + action, null, this, Audio108809_PlaylistManager.class);
        intent.putExtra(PM_EXTRA + "FILENAME", "Audio108809_playlist.json");
        return intent;
    }

    /** Asks the manager for the saved playlist no older than maxAge ms; the answer is a broadcast. */
    private void loadPlaylist(long maxAge) {
        // The answer arrives later as one of the manager broadcasts registered in onStart.
        Intent intent = managerIntent("LOAD");
        intent.putExtra(PM_EXTRA + "MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    final void savePlaylist() {
        // The SAVE intent carries no playlist, so the list is placed with setCurrentPlaylist
        // before the request.
        Audio108809_PlaylistManager.setCurrentPlaylist(playlist);
        startService(managerIntent("SAVE"));
    }

    /** Rebuilds the list from the resource arrays through the manager, which saves it. */
    final void expandPlaylist() {
        // Unlike onCreate's direct build, this template gets no resource arrays; their IDs travel
        // as extras below.
        Playlist template = new PlaylistExpander(this).b("Audio108809/playlist_559216_530702_108809")
                .a(PlaylistLoadMode.AUTOMATIC).a(getPlaylistMode()).a(getRepeatMode()).a(getClass().getName()).e();
        // A null template gives a toast and a redraw with the current playlist, and no request.
        if (template != null) {
            Audio108809_PlaylistManager.setCurrentPlaylist(template);
            Intent intent = managerIntent("EXPAND");
            intent.putExtra(PM_EXTRA + "FILES_RES_ID", R.array.Audio108809_track_files);
            intent.putExtra(PM_EXTRA + "TITLES_RES_ID", R.array.Audio108809_track_titles);
            intent.putExtra(PM_EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio108809_track_descriptions);
            intent.putExtra(PM_EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio108809_track_types);
            intent.putExtra(PM_EXTRA + "SAVE_AFTER_EXPANDING", true);
            startService(intent);
            // Progress stays until PLAYLIST_EXPANDED or an ERROR_EXPANDING status reaches the
            // receiver.
            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListAdapter(getListView());
        }
    }

    /** A loaded or expanded playlist replaces the list, takes the stored modes and goes to the service. */
    private void takePlaylist(Playlist loaded, boolean save) {
        // Computed before playlist is replaced, so it tests the old list: true when the service
        // has no list or t().b(playlist) holds.
        boolean handOver = audioService != null
                && (audioService.t() == null || audioService.t().b(playlist));
        if (loaded != null) {
            playlist = loaded;
            // The stored repeat and shuffle preferences override whatever the loaded list carries.
            playlist.a(getRepeatMode());
            playlist.a(getPlaylistMode());
            syncServicePlaylist(loaded);
            updateListAdapter(getListView());
            updateShuffleIndicator(getPlaylistMode());
            updateRepeatIndicator(getRepeatMode());
            // Only loaded lists are saved again; expanded ones were sent with
            // SAVE_AFTER_EXPANDING.
            if (save) {
                savePlaylist();
            }
            if (handOver) {
                audioService.a(playlist);
                audioService.b();
            }
            refreshSeekBar();
        }
    }

    /** Hands a reloaded playlist to the service, carrying over its current track and player state. */
    private void syncServicePlaylist(Playlist newPlaylist) {
        // Without a service there is nothing to hand over.
        if (audioService == null) {
            return;
        }
        // With no service list the new list is handed over as is; when t() fails a(playlist) and
        // b(newPlaylist) also fails, the method returns without handing anything over.
        Playlist servicePlaylist = audioService.t();
        if (servicePlaylist != null) {
            if (!servicePlaylist.a((Object) playlist)) {
                if (!servicePlaylist.b(newPlaylist)) {
                    return;
                }
                // j() of the service list is kept unless it is -1 or its item differs from z();
                // then z() is looked up in the new list as an item, then by its b(). Example: j()
                // is -1 and z() is found at 4, so c(4) runs when e(4) holds; a null z() keeps -1.
                int index = servicePlaylist.j();
                if (index == -1 || !AudioItem.a(servicePlaylist.b(index), audioService.z())) {
                    AudioItem current = audioService.z();
                    index = current == null ? -1 : newPlaylist.a(current);
                    if (index == -1 && current != null) {
                        index = newPlaylist.a(current.b());
                    }
                }
                if (newPlaylist.e(index)) {
                    newPlaylist.c(index);
                }
            }
            // Whenever the service had a list, the new list takes its u().
            newPlaylist.a(audioService.u());
        }
        audioService.a(newPlaylist);
        audioService.b();
    }

    /** Installs or refreshes the adapter, restores the saved scroll position, runs a pending sync. */
    void updateListAdapter(ListView listview) {
        // A null ListView changes nothing, including a pending syncOnConnect.
        if (listview == null) {
            return;
        }
        // The first call creates the adapter with the current cacheService, which may still be
        // null; later calls only pass the playlist through a().
        if (getListAdapter() == null) {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108809, cacheService));
        } else {
            ((PlaylistAdapter) getListAdapter()).a(playlist);
        }
        SharedPreferences prefs = getPreferences(0);
        // Restores the scroll written by saveListPosition; with nothing saved the list opens at
        // row 0, offset 0.
        listview.setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
        if (syncOnConnect && playlist != null && audioService != null) {
            // && binds tighter than ||, so track 0 plays when D() holds, or when C() holds and
            // playlist.b(t()) does not.
            if (audioService.D() || audioService.C() && !playlist.b(audioService.t())) {
                playTrack(0);
            }
            syncOnConnect = false;
        }
    }

    private void saveListPosition() {
        // With no visible child the top offset is stored as 0.
        View first = getListView().getChildAt(0);
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putInt("listIndex", getListView().getFirstVisiblePosition());
        editor.putInt("listTop", first == null ? 0 : first.getTop());
        if (playlist != null) {
            // The list's h() name and j() index are stored next to the scroll.
            editor.putString("playerState", playlist.h().name());
            editor.putInt("currentTrack", playlist.j());
        }
        // commit writes synchronously, so the values are on disk when it returns.
        editor.commit();
    }

    // Playback.

    final boolean isPlayingPlaylist() {
        // Service, local list and playlist.b(t()) must all hold; receivers, seek bar, buttons and
        // prev/next go through this test.
        return audioService != null && playlist != null && playlist.b(audioService.t());
    }

    /** Selects index i, hands the list to the service and starts that track. */
    void playTrack(int i) {
        if (playlist != null) {
            // The index is selected before the item is read; getListAdapter() is dereferenced, so
            // an adapter must be installed first.
            playlist.c(i);
        }
        AudioItem item = (AudioItem) getListAdapter().getItem(i);
        if (item != null && audioService != null) {
            audioService.a(playlist);
            audioService.b();
            audioService.c(false);
            // The service is started with its e() action and the TRACK_INDEX extra rather than
            // called to play.
            Intent intent = new Intent(audioService.e(), null, this, audioService.getClass());
            intent.putExtra(PREFIX + "extra.TRACK_INDEX", i);
            startService(intent);
            // Clearing titleView makes refreshSeekBar set the title from x() for the new track.
            titleView = null;
            refreshSeekBar();
        }
    }

    private void sendToService(String action) {
        // With no service nothing is sent, which also covers the null action callers pass in that
        // case.
        if (audioService != null) {
            startService(new Intent(action, null, this, audioService.getClass()));
        }
    }

    /** The seek bar is looked up on every call; it is enabled only while this list plays. */
    final void refreshSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar == null) {
            return;
        }
        // When another list or no service is active, the bar is disabled and nothing else changes.
        if (!isPlayingPlaylist()) {
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        // When E() is false the bar goes to 0 but still gets its listener and the buttons are
        // updated.
        if (audioService.E()) {
            seekBar.setMax(audioService.G());
            if (titleView == null) {
                setTrackTitle(audioService.x());
            }
            int position = audioService.A();
            // -1 from A() or G() is shown as 0; example: A() gives -1 and G() 180000, so progress
            // 0 of max 180000.
            seekBar.setProgress(position == -1 ? 0 : position);
            setTimeText(TimeFormatter.a(position == -1 ? 0 : position));
            int duration = audioService.G();
            setTotalTime(TimeFormatter.a(duration == -1 ? 0 : duration));
            // progressUpdater is scheduled only while B() holds.
            if (audioService.B()) {
                seekBar.postDelayed(progressUpdater, 1000L);
            }
        } else {
            seekBar.setProgress(0);
        }
        // A new listener is attached on every refresh.
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        updatePlayPauseButtons(audioService.B());
    }

    /** Pause shows only while the service plays this list; play shows otherwise. */
    void updatePlayPauseButtons(boolean playing) {
        // Example: playing is true but the service plays another list, so showPause is false and
        // play stays visible.
        boolean showPause = playing && isPlayingPlaylist();
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setVisibility(showPause ? View.GONE : View.VISIBLE);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(showPause ? View.VISIBLE : View.GONE);
        }
    }

    final void setTrackTitle(String s) {
        statusText = s;
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.track_title);
        }
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    private void setTotalTime(String s) {
        if (totalTimeView == null) {
            totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(s);
        }
    }

    private void notifyList() {
        // Redraws the rows from the adapter; before an adapter exists nothing happens.
        BaseAdapter adapter = (BaseAdapter) getListAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The service gets the list and is started with j() as TRACK_INDEX, or 0 when there is no
        // playlist.
        if (id == R.id.play) {
            if (audioService != null) {
                audioService.a(playlist);
                audioService.b();
                Intent intent = new Intent(audioService.e(), null, this, audioService.getClass());
                intent.putExtra(PREFIX + "extra.TRACK_INDEX", playlist != null ? playlist.j() : 0);
                intent.putExtra(PREFIX + "extra.PLAYER_TYPE", 0);
                startService(intent);
            }
        } else if (id == R.id.pause) {
            // Pause and stop send the service's f() and g() actions; with no service the null
            // action is dropped by sendToService.
            sendToService(audioService == null ? null : audioService.f());
        } else if (id == R.id.stop) {
            sendToService(audioService == null ? null : audioService.g());
        } else if (id == R.id.prev || id == R.id.next) {
            // Drives the service when it plays this list, otherwise moves the local selection.
            if (isPlayingPlaylist()) {
                sendToService(id == R.id.prev ? audioService.i() : audioService.h());
            } else if (playlist != null) {
                // l() and a(AdvanceMode.MANUAL) change only the local list; notifyList then
                // redraws the rows.
                if (id == R.id.prev) {
                    playlist.l();
                } else {
                    playlist.a(AdvanceMode.MANUAL);
                }
                notifyList();
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.indicator_shuffle_box) {
            // Shuffle toggles between the two orders with a toast naming the new state.
            if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        } else if (id == R.id.indicator_repeat_box) {
            // Repeat cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF; default catches
            // ALL_TRACKS.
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

    @Override
    protected void onListItemClick(ListView listview, View view, int i, long l) {
        // Negative positions are ignored, and super still runs.
        if (i >= 0) {
            playTrack(i);
        }
        super.onListItemClick(listview, view, i, l);
    }

    // Shuffle and repeat, stored in the "AudioActivity" preferences.

    final RepeatMode getRepeatMode() {
        // Defaults to OFF when nothing is stored; valueOf throws IllegalArgumentException if the
        // stored text is not a RepeatMode name.
        return RepeatMode.valueOf(getSharedPreferences(PREFS, 0).getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    final PlayOrder getPlaylistMode() {
        // Defaults to SEQUENTIAL when nothing is stored; same valueOf rule as getRepeatMode.
        return PlayOrder.valueOf(getSharedPreferences(PREFS, 0).getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    }

    private void setPlaylistMode(PlayOrder order, String message) {
        // The local list takes the order first, and m() runs on it when shuffling.
        if (playlist != null) {
            playlist.a(order);
            if (order == PlayOrder.SHUFFLE) {
                playlist.m();
            }
        }
        Playlist servicePlaylist = audioService != null ? audioService.t() : null;
        if (servicePlaylist != null) {
            servicePlaylist.a(order);
            // The service list also takes the order; m() runs on it when shuffling unless
            // c(playlist) holds.
            if (order == PlayOrder.SHUFFLE && !(playlist != null && servicePlaylist.c(playlist))) {
                servicePlaylist.m();
            }
        }
        updateShuffleIndicator(order);
        // Persisted so onCreate, takePlaylist and the menu read the same mode; the menu passes a
        // null message, so no toast follows.
        getSharedPreferences(PREFS, 0).edit().putString("PLAYLIST_MODE", order.name()).commit();
        showToast(message);
    }

    private void setRepeatMode(RepeatMode mode, String message) {
        // The mode goes to the service, the local list, the indicator and preferences; a null
        // service or list skips its step.
        if (audioService != null) {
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
        ImageView view = (ImageView) findViewById(R.id.indicator_shuffle);
        if (view != null) {
            view.setImageResource(order == PlayOrder.SHUFFLE
                    ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off);
        }
    }

    void updateRepeatIndicator(RepeatMode mode) {
        ImageView view = (ImageView) findViewById(R.id.indicator_repeat);
        if (view != null) {
            // Any mode other than ONE_TRACK and ALL_TRACKS shows the off icon.
            view.setImageResource(mode == RepeatMode.ONE_TRACK ? R.drawable.ic_indicator_repeat_one
                    : mode == RepeatMode.ALL_TRACKS ? R.drawable.ic_indicator_repeat_all
                    : R.drawable.ic_indicator_repeat_off);
        }
    }

    /** One Toast is reused, so a new message replaces the visible one. */
    private void showToast(String s) {
        // Null or empty messages, as the menu paths pass, show nothing.
        if (s != null && s.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(s);
            toast.show();
        }
    }

    // Menus.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        MenuItem share = menu.findItem(R.id.share);
        if (share != null) {
            // The share provider gets its history file and an intent built now, so its text
            // reflects the state at menu creation.
            ShareActionProvider provider = (ShareActionProvider) share.getActionProvider();
            if (provider != null) {
                provider.a("share_history.xml");
                provider.a(buildShareIntent());
            }
        }
        inflater.inflate(R.menu.default_options_menu, menu);
        // refreshItem is kept only when needRefreshAction holds; a progress request recorded
        // before the item existed is applied here.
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
        // Radio items are checked from the stored preferences each time the menu is prepared.
        checkSubItem(menu, R.id.shuffle_mode,
                getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
        RepeatMode mode = getRepeatMode();
        checkSubItem(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
                : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A missing parent, submenu or child leaves the menu unchanged.
     */
    private static void checkSubItem(Menu menu, int parent, int child) {
        MenuItem item = menu.findItem(parent);
        SubMenu sub = item != null ? item.getSubMenu() : null;
        MenuItem checked = sub != null ? sub.findItem(child) : null;
        if (checked != null) {
            checked.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ActionBarHelper and then super are asked only when the item was not handled here, by
        // short-circuit.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.stop) {
            sendToService(audioService == null ? null : audioService.g());
        } else if (id == R.id.refresh) {
            // The scroll is saved before the rebuild, so updateListAdapter can restore it
            // afterwards.
            saveListPosition();
            expandPlaylist();
        } else if (id == R.id.share) {
            startActivity(buildShareIntent());
        } else if (id == R.id.shuffle_mode_on || id == R.id.shuffle_mode_off) {
            setPlaylistMode(id == R.id.shuffle_mode_on ? PlayOrder.SHUFFLE : PlayOrder.SEQUENTIAL, null);
            // Shuffle is applied but reported unhandled, so the helper and super still see the
            // item.
            handled = false;
        } else if (id == R.id.repeat_mode_off || id == R.id.repeat_mode_single || id == R.id.repeat_mode_all) {
            // Repeat items count as handled only with a playlist; without one the mode stays
            // unchanged.
            handled = playlist != null;
            if (handled) {
                setRepeatMode(id == R.id.repeat_mode_off ? RepeatMode.OFF
                        : id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK : RepeatMode.ALL_TRACKS, null);
            }
        } else if (id == R.id.goto_current_track) {
            // This item always answers with the no_current_track toast.
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        } else {
            handled = false;
        }
        return handled || ActionBarHelper.a(this, item) || super.onOptionsItemSelected(item);
    }

    private void showRefreshProgress() {
        // Without the menu item the request is kept in progressWanted, and onCreateOptionsMenu
        // calls this again once the item exists.
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressWanted = false;
        } else {
            progressWanted = true;
        }
    }

    final void hideRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        progressWanted = false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        // Each entry's item ID carries the row position and its group ID the action, decoded by
        // onContextItemSelected; for example sharing row 5 adds group 4, ID 5.
        int position = ((AdapterView.AdapterContextMenuInfo) info).position;
        // No entries are added for a position e() rejects.
        if (playlist != null && playlist.e(position)) {
            AudioItem item = playlist.b(position);
            if (item != null) {
                menu.setHeaderTitle(item.c());
                // Track info is offered only for rows with an item.
                menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            // The ringtone entry appears only when isPhoneIdle holds.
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
        int i = menuitem.getItemId();
        // The item is looked up from the ID; -1 or no playlist gives null.
        AudioItem item = playlist != null && i != -1 ? playlist.b(i) : null;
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
                    // onPrepareDialog for dialog 3 starts the load for pendingItem.
                    pendingItem = item;
                    showDialog(3);
                }
                return true;
            default:
                return super.onContextItemSelected(menuitem);
        }
    }

    // Ringtone, notification and alarm sounds through SetRingtoneService.

    private String ringtoneTypeName(int type) {
        // Only the three RingtoneManager types the context menu uses are named; any other value
        // throws.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                return getString(R.string.ringtone);
            case RingtoneManager.TYPE_NOTIFICATION:
                return getString(R.string.notification_sound);
            case RingtoneManager.TYPE_ALARM:
                return getString(R.string.alarm_sound);
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    /** Checks storage, the item, live streams and (for ringtones) a phone radio, then starts the service. */
    private void setAsRingtone(int i, int type) {
        // The checks run in order and the first failure shows its toast; for example an item whose
        // e().b() holds, with storage mounted, gets unable_to_set_live_stream and no service
        // start.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (playlist == null) {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        } else if (!playlist.e(i) || playlist.b(i) == null) {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        } else if (playlist.b(i).e().b()) {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (!isPhoneIdle() && type == RingtoneManager.TYPE_RINGTONE) {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, SetRingtoneService.class);
            // The service gets the item, the list's d() folder and the type.
            intent.putExtra(PREFIX + "SetRingtoneService.AUDIO_ITEM", playlist.b(i));
            intent.putExtra(PREFIX + "SetRingtoneService.AUDIO_FOLDER", playlist.d());
            intent.putExtra(PREFIX + "SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
        }
    }

    /** False only on a device that reports no phone radio. */
    private boolean isPhoneIdle() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager also gives true.
        return manager == null || manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    // Share.

    /** "Title (infoArtist, infoAlbum, year)" wrapped in listening_to; an item without a title gives its URI. */
    private String buildTitle(AudioItem item) {
        // Example: c() "Song", f() "Band", g() "" and h() "1999" give "Song (Band, 1999)"; b() is
        // appended when j() holds, and the result is wrapped in listening_to.
        String text = item.c();
        if (text != null && text.length() > 0) {
            StringBuilder parts = new StringBuilder();
            for (String part : new String[] {item.f(), item.g(), item.h()}) {
                if (part != null && part.length() > 0) {
                    parts.append(parts.length() > 0 ? ", " : "").append(part);
                }
            }
            if (parts.length() > 0) {
                text += " (" + parts + ")";
            }
            if (item.j()) {
                text += " " + item.b();
            }
        } else {
            // Without a title, b() is used, or "" when that is null.
            text = item.b() != null ? item.b() : "";
        }
        return getString(R.string.listening_to, text);
    }

    private Intent buildShareIntent() {
        String s = "";
        // While E() holds, the text comes from x() and z(); x() equal to the no_track text is not
        // shared.
        if (audioService != null && audioService.E()) {
            String playing = audioService.x();
            if (playing != null && playing.length() > 0 && !playing.equals(getString(R.string.no_track))) {
                s = getString(R.string.listening_to, playing);
            }
            AudioItem item = audioService.z();
            if (item != null && item.j()) {
                s = (s.length() > 0 ? s + " " : s) + item.b();
            }
        } else if (playlist != null && playlist.j() != -1) {
            // Otherwise the local list's i() is used when j() is not -1.
            s = buildTitle(playlist.i());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Empty text falls back to listening_to with ActionBarHelper.a(this, themeIndex).
        intent.putExtra(Intent.EXTRA_TEXT, s.length() == 0
                ? getString(R.string.listening_to, ActionBarHelper.a(this, themeIndex)) : s);
        return intent;
    }

    // Dialogs: 0 about, 2 track info, 3 getting track info.

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog creates each ID once and reuses it until removeDialog, so work needed on
        // every show is in onPrepareDialog.
        switch (id) {
            case 0:
                return AboutDialogFactory.createAboutDialog(this);
            case 2:
                // The inflated view is kept for onPrepareDialog and onSaveInstanceState.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new InfoDialogOk())
                        .setOnCancelListener(new InfoDialogCancel()).create();
            case 3:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.getting_track_info));
                progress.setIndeterminate(true);
                // Cancelling this progress dialog cancels the running loader.
                progress.setOnCancelListener(new InfoTaskCancel());
                return progress;
            default:
                return super.onCreateDialog(id);
        }
    }

    /** Dialog 3 starts the load for pendingItem; dialog 2 shows each non-empty field. */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Every show of dialog 3 starts a new load, since onPrepareDialog runs on each showDialog
        // call.
        if (id == 3) {
            loadTrackInfo(pendingItem);
        } else if (id == 2 && trackInfoShowing && trackInfoView != null) {
            // Dialog 2 is filled only while trackInfoShowing holds and its view exists.
            TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
            // An empty or null title shows track_has_no_title.
            title.setText(infoTitle != null && infoTitle.length() > 0 ? infoTitle : getString(R.string.track_has_no_title));
            showSection(R.id.artist_heading, R.id.artist_line, R.id.artist_text, infoArtist);
            showSection(R.id.album_heading, R.id.album_line, R.id.album_text, infoAlbum);
            showSection(R.id.year_heading, R.id.year_line, R.id.year_text, infoSummary);
            showSection(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, infoNotes);
            // The scroll is restored only when a description shows, and is posted so it runs after
            // the new text is laid out.
            if (showSection(R.id.description_heading, R.id.description_line, R.id.description_text, infoDescription)) {
                ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                scrollview.post(new ScrollRestore(scrollview));
            }
        }
    }

    private boolean showSection(int heading, int line, int text, String value) {
        // Example: value "" makes heading, line and text GONE and returns false; the text is still
        // set.
        boolean shown = value != null && value.length() > 0;
        int visibility = shown ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(heading).setVisibility(visibility);
        trackInfoView.findViewById(line).setVisibility(visibility);
        TextView view = (TextView) trackInfoView.findViewById(text);
        view.setText(value);
        view.setVisibility(visibility);
        return shown;
    }

    /** Live streams: stream status unless the URI failed before; files and assets: their tags. */
    private void loadTrackInfo(AudioItem item) {
        // A null item gives an error toast through the handler.
        if (item == null) {
            handler.post(new InfoErrorToast());
        } else if (item.e().b()) {
            if (item.b() != null && !item.b().equals(failedTrackUri)) {
                MetadataFetchTask task = new MetadataFetchTask(new ItemLoadCallback2(this, item));
                trackInfoTask = task;
                task.execute(item.b());
            } else {
                postStreamInfo(item, TrackInfo2.a());
            }
        } else if (item.i()) {
            // When i() holds the item is opened as an asset under the list's d() folder: folder
            // "music" and b() "a.mp3" give "music/a.mp3", and a null or empty folder uses b()
            // alone.
            MetadataTask task = new MetadataTask(new TagInfoListener(item));
            trackInfoTask = task;
            try {
                String folder = playlist != null ? playlist.d() : null;
                String file = folder != null && !"".equals(folder) ? folder + "/" + item.b() : item.b();
                task.execute(getAssets().openFd(file));
            } catch (IOException e) {
                // If the asset cannot be opened the loader is dropped and the dialog shows title
                // and description only.
                trackInfoTask = null;
                pendingItem = null;
                handler.post(new TitleOnlyInfo(item));
            }
        } else {
            // Remaining items are read by path from b().
            StreamLoadTask task = new StreamLoadTask(new TagInfoListener(item));
            trackInfoTask = task;
            task.execute(item.b());
        }
    }

    // Receivers, registered while started.

    /** Player broadcasts, applied only while the service plays this list. */
    class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts arriving while the service plays another list are dropped.
            if (!isPlayingPlaylist()) {
                return;
            }
            if ((PREFIX + "broadcast.POSITION_CHANGED").equals(action)) {
                if (seekBar != null) {
                    // Position 0 is used when the extra is absent.
                    int position = intent.getIntExtra(PREFIX + "extra.SEEK_POSITION", 0);
                    seekBar.setProgress(position);
                    setTimeText(TimeFormatter.a(position));
                }
            } else if ((PREFIX + "broadcast.NOW_PLAYING_TEXT_CHANGED").equals(action)) {
                String text = intent.getStringExtra(PREFIX + "extra.NOW_PLAYING_TEXT");
                // Empty text becomes no_track; while u() is Stopped, a title other than no_track
                // is cleared instead of replaced.
                if (text == null || text.length() == 0) {
                    text = getString(R.string.no_track);
                } else if (audioService.u() == PlayerState.Stopped && statusText != null
                        && !statusText.equals(getString(R.string.no_track))) {
                    text = "";
                }
                setTrackTitle(text);
            } else if ((PREFIX + "broadcast.ERROR").equals(action)) {
                String message = intent.getStringExtra(PREFIX + "extra.ERROR_MESSAGE");
                if (message != null) {
                    setTrackTitle(message);
                }
            } else if ((PREFIX + "broadcast.STATE_CHANGED").equals(action)) {
                // valueOf throws if the STATE extra is absent or not a PlayerState name.
                switch (PlayerState.valueOf(intent.getStringExtra(PREFIX + "extra.STATE"))) {
                    // Preparing sets the title from x(), shows pause and resets progress and time
                    // to 0:00.
                    case Preparing:
                        setTrackTitle(audioService.x());
                        updatePlayPauseButtons(true);
                        showTime();
                        if (seekBar != null) {
                            seekBar.setProgress(0);
                        }
                        setTimeText("0:00");
                        break;
                    case Stopped:
                        // Looked up again, since onStop may have cleared the field.
                        seekBar = (SeekBar) findViewById(R.id.seekbar);
                        if (seekBar != null) {
                            seekBar.setProgress(0);
                        }
                        setTimeText("0:00");
                        updatePlayPauseButtons(false);
                        showTime();
                        if (statusText != null && !statusText.equals(getString(R.string.no_track))) {
                            setTrackTitle("");
                        }
                        break;
                    case Playing:
                        refreshSeekBar();
                        updatePlayPauseButtons(true);
                        showTime();
                        break;
                    case Paused:
                        pausedState();
                        break;
                    default:
                        break;
                }
                // Every state change redraws the rows.
                notifyList();
            }
        }

        /** Stops the blinking of the current time and leaves it shown. */
        private void showTime() {
            if (blinkingView != null) {
                blinker.b();
                blinkingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Playlist manager results: LOADED and EXPANDED replace the list, NOT_LOADED expands. */
    class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((PM + "broadcast.PLAYLIST_LOADED").equals(action)) {
                // A loaded list is saved again; if the service is paused on it, blinker.a() runs
                // as for Paused.
                takePlaylist(Audio108809_PlaylistManager.getCurrentPlaylist(), true);
                if (isPlayingPlaylist() && audioService.u() == PlayerState.Paused) {
                    blinker.a();
                }
            } else if ((PM + "broadcast.PLAYLIST_NOT_LOADED").equals(action)) {
                // A load that did not deliver a list falls back to rebuilding it from the
                // resources.
                expandPlaylist();
            } else if ((PM + "broadcast.PLAYLIST_EXPANDED").equals(action)) {
                // An expanded list is not saved here, since the expand request carried
                // SAVE_AFTER_EXPANDING.
                takePlaylist(Audio108809_PlaylistManager.getCurrentPlaylist(), false);
                hideRefreshProgress();
            } else if ((PM + "broadcast.ERROR").equals(action)) {
                String status = intent.getStringExtra(PM_EXTRA + "STATUS");
                // Only ERROR_EXPANDING hides the spinner; valueOf throws if the status is not a
                // PlaylistStatus name.
                if (status != null && PlaylistStatus.valueOf(status) == PlaylistStatus.ERROR_EXPANDING) {
                    hideRefreshProgress();
                }
            }
        }
    }

    /** RINGTONE_SET and ERROR from SetRingtoneService; the service reports them itself. */
    class SetRingtoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A changed or deleted cache entry starts a cache sync. */
    class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each change starts a fresh sync, which cancels any running one.
            startCacheSync();
        }
    }

    // The helper roles that this section has no file for (screens.md §2), written here.

    /** Tags of a file or asset: title and infoDescription from the item, the rest from the tags. */
    class TagInfoListener implements TrackInfoListener {
        private final AudioItem item;

        TagInfoListener(AudioItem item) {
            this.item = item;
        }

        @Override
        public void onSongMetadata(TrackInfo data) {
            // The progress dialog is removed, not only dismissed, so the next dialog 3 is created
            // anew.
            removeDialog(3);
            pendingItem = null;
            infoTitle = item.getTitle();
            // A null result leaves artist, album and summary empty, which showSection hides.
            infoArtist = data != null ? data.getArtist() : "";
            infoAlbum = data != null ? data.getAlbum() : "";
            infoSummary = data != null ? data.getGenre() : "";
            infoNotes = "";
            infoDescription = item.getPath();
            // Set before showDialog(2) so onPrepareDialog fills the dialog.
            trackInfoShowing = true;
            trackInfoTask = null;
            showDialog(2);
        }
    }

    /** The info could not be read: the dialog shows the title and infoDescription only. */
    class TitleOnlyInfo implements Runnable {
        private final AudioItem item;

        TitleOnlyInfo(AudioItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            // Posted to the handler from loadTrackInfo when the asset cannot be opened.
            removeDialog(3);
            pendingItem = null;
            trackInfoTask = null;
            infoTitle = item.getTitle();
            infoArtist = "";
            infoAlbum = "";
            infoSummary = "";
            infoNotes = "";
            infoDescription = item.getPath();
            trackInfoShowing = true;
            showDialog(2);
        }
    }

    class InfoErrorToast implements Runnable {
        @Override
        public void run() {
            // pendingItem is left as it was.
            removeDialog(3);
            Toast.makeText(Audio108809.this, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
        }
    }

    class InfoDialogOk implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // OK and cancel both clear the flag, so a recreated screen does not reopen the dialog.
            trackInfoShowing = false;
        }
    }

    class InfoDialogCancel implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            trackInfoShowing = false;
        }
    }

    /** Cancelling the progress dialog cancels the info load. */
    class InfoTaskCancel implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Nothing happens when no loader is running.
            if (trackInfoTask != null) {
                trackInfoTask.cancel(true);
                trackInfoTask = null;
                pendingItem = null;
                removeDialog(3);
            }
        }
    }

    class ScrollRestore implements Runnable {
        private final ScrollView scrollView;

        ScrollRestore(ScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void run() {
            // Reads trackInfoScrollY when it runs, not when posted.
            scrollView.scrollTo(0, trackInfoScrollY);
        }
    }

    /**
     * Brings each item's cache entry in line with the player: saved entries are uncached unless
     * kept, and the item the service is on takes its live state. True when the list must be redrawn.
     */
    class CacheSync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean changed = false;
            // The fields are read once into locals, so changes to the screen's fields during the
            // run do not affect it.
            Playlist playlist = Audio108809.this.playlist;
            AudioCacheService cacheService = Audio108809.this.cacheService;
            if (playlist == null || cacheService == null) {
                return changed;
            }
            // keepAll keeps saved entries whose file is on disk; cacheOnly applies to QUEUED
            // entries.
            boolean keepAll = AudioPrefs.isCacheAll();
            boolean cacheOnly = AudioPrefs.isCacheOnly();
            AudioService service = audioService;
            boolean current = service != null && playlist.isSameAs(service.getPlaylist());
            // When the service plays another list, playing is AudioItem.empty(), so no row counts
            // as synced.
            AudioItem playing = current ? service.getCurrentItem() : AudioItem.empty();
            // The loop stops early once the task is cancelled.
            for (int index = 0; index < playlist.size() && !isCancelled(); ++index) {
                AudioItem item = playlist.getItem(index);
                if (item == null) {
                    continue;
                }
                String key = item.getKey();
                boolean synced = item.matches(playing);
                if (cacheService.hasEntry(key)) {
                    CacheItem cacheItem = cacheService.getEntry(key);
                    // A saved entry is uncached unless keepAll holds and its file exists; with
                    // keepAll false every saved entry is uncached.
                    if (cacheItem.isSaved() && !(keepAll && isCachedFile(key))) {
                        cacheService.setCached(key, false);
                        changed = true;
                    }
                    CacheState state = cacheItem.getState();
                    // Without a service the state steps are skipped, including the synced-row
                    // update below.
                    if (service == null) {
                        continue;
                    }
                    if (cacheOnly && state == CacheState.QUEUED) {
                        // This three-argument setCached does not set changed, so on its own it
                        // triggers no redraw.
                        if (item.isCacheable() && !item.getSource().isRemote()) {
                            cacheService.setCached(key, false, false);
                        }
                    } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && !(current && synced)) {
                        // A row still marked PLAYING or STREAMING that is not the service's
                        // current item goes to STOPPED.
                        cacheService.setState(key, CacheState.STOPPED);
                        changed = true;
                    }
                }
                // The current row takes STREAMING or PLAYING while playing and PAUSED while
                // paused; example: row 2 is current and the service plays a stream, so it becomes
                // STREAMING and changed is true.
                if (current && synced) {
                    if (service.isPlaying()) {
                        cacheService.setState(key, service.isStreaming() ? CacheState.STREAMING : CacheState.PLAYING);
                        changed = true;
                    } else if (service.isPaused()) {
                        cacheService.setState(key, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
            return changed;
        }

        @Override
        protected void onPostExecute(Boolean changed) {
            // A cancelled or unchanged run does not redraw.
            if (!isCancelled() && changed) {
                notifyList();
            }
        }
    }
}
