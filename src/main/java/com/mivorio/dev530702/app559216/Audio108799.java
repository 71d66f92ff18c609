/*
 * Shows one section's track list with player controls, playing it through a bound AudioService
 * while a bound AudioCacheService supplies per-row cache states. The list is either built directly
 * from the section's resource arrays or, when expandable, loaded, saved and expanded by
 * Audio108799_PlaylistManager through startService intents. Those results come back through the
 * manager's static shared playlist and are announced by broadcast to PlaylistManagerReceiver,
 * which hands them to takePlaylist. Shuffle and repeat modes live in shared preferences and are
 * copied onto every list and the service, while receivers and both bindings exist only between
 * onStart and onStop. Track info runs through dialog 3, whose preparation starts a background
 * load, and dialog 2, filled from six fields that survive recreation through the saved bundle.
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
 * Player screen of section 108799: its playlist from the resource arrays (or through
 * Audio108799_PlaylistManager when it holds a podcast), played through AudioService.
 */
public class Audio108799 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Prefix for the manager's actions and broadcasts: loadPlaylist sends PM + "action.LOAD", and
     * onStart listens for PM + "broadcast.PLAYLIST_LOADED" and the other results.
     */
    private static final String PM = "com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.";
    /**
     * Prefix of every extra key exchanged with the manager, both on outgoing intents (FILENAME,
     * MAX_AGE_MILLISECS, the array ids) and on the STATUS extra read from its ERROR broadcast.
     */
    private static final String EXTRA = "com.mivorio.dev530702.app559216.PlaylistManager.extra.";
    /**
     * Preferences file holding PLAYLIST_MODE and REPEAT_MODE as enum names; getPlaylistMode and
     * getRepeatMode read it on every call rather than caching.
     */
    private static final String PREFS = "com.mivorio.dev530702.app559216.AudioActivity";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, sent as MAX_AGE_MILLISECS on a fresh onCreate and when
     * onRestart finds the list SAVED; a recreated activity sends 0 instead.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Static, so one value is shared by every instance; it is read through getPlayMode.
     */
    private static boolean playMode = true;
    /**
     * Static and shared by all instances; onCreate asks it whether the action bar shows
     * home-as-up, passing "classic".
     */
    private static final HomeAsUpHelper themeHelper = new HomeAsUpHelper();

    /**
     * Every use checks for null first, directly or through isPlayingPlaylist or sendAction;
     * onDestroy clears it.
     */
    AudioService audioService;
    boolean serviceBound;
    /**
     * Set before bindService so a second onStart before the connection arrives does not bind
     * again; onStop unbinds when this or serviceBound is set, covering a bind that has not
     * connected yet.
     */
    private boolean bindRequested;
    /**
     * Passed to PlaylistAdapter for row states and used by isPinned; onStop and
     * onCacheDisconnected clear it, and startCacheSync copies the current value into the adapter.
     */
    AudioCacheService cacheService;
    boolean cacheBound;
    /**
     * The shown list; null until built in onCreate or delivered by the manager, so most paths
     * check it first.
     */
    Playlist playlist;
    /**
     * Looked up again on each refreshSeekBar and dropped in onStop, so the receivers' null checks
     * cover the time in between.
     */
    SeekBar seekBar;
    /**
     * The current-time label, the same view setTimeText writes; setBlinking(false) forces it
     * visible.
     */
    View blinkView;
    boolean blinkVisible;
    /**
     * Posted on the seek bar one second after refreshSeekBar finds the service playing.
     */
    Runnable progressUpdater = new ProgressUpdateRunnable20(this);
    /**
     * Driven only through setBlinking, which the receiver turns on for Paused and off for the
     * other handled states.
     */
    PeriodicRunner blinker = new PeriodicRunner(new ToggleVisibilityRunnable6(this));
    boolean resumePending;
    // Track info dialog (2) and its loader (dialog 3).
    AsyncTask refreshTask;
    /**
     * The item dialog 3 is loading; saved under "GettingTrackInfo" so a recreated activity still
     * has it for onPrepareDialog, and cleared once a result or failure is posted.
     */
    AudioItem pendingItem;
    /**
     * Volatile, so reads here see writes made from other threads; loadTrackInfo skips the fetch
     * for an item whose b() equals it.
     */
    volatile String lastError;
    /**
     * Gates filling dialog 2 in onPrepareDialog and decides whether onSaveInstanceState reads the
     * dialog's live scroll position.
     */
    boolean dialogShowing;
    /**
     * Scroll offset of the info dialog, captured only while it shows and reapplied by a runnable
     * posted to its ScrollView.
     */
    int scrollY;
    /**
     * The six info slots, kept in this order by getInfo and setInfo; onPrepareDialog shows genre
     * in the year section, comment in the shoutcast section and duration in the description
     * section.
     */
    String trackTitle;
    String artist;
    String album;
    String genre;
    String comment;
    String duration;

    /**
     * Final, so the same connection objects passed to bindService reach unbindService in onStop.
     */
    private final ServiceConnection audioConnection = new AudioServiceConnection7(this);
    private final ServiceConnection cacheConnection = new CacheServiceConnection27(this);
    /**
     * Each receiver is recreated in onStart and unregistered in onStop.
     */
    private AudioServiceReceiver audioReceiver;
    private PlaylistManagerReceiver playlistReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private AudioCacheServiceReceiver cacheReceiver;
    /**
     * At most one sync runs: startCacheSync cancels the previous task, and onStop cancels and
     * clears the current one.
     */
    private CacheSyncTask8 syncTask;
    /**
     * Created with the activity on the main thread, so runnables posted from task callbacks run
     * there.
     */
    private final Handler handler = new Handler();
    /**
     * Inflated once in onCreateDialog(2) and reused by onPrepareDialog, showSection and
     * onSaveInstanceState; null until dialog 2 is first created.
     */
    private View trackInfoView;
    /**
     * Found lazily and cached; titleView is reset in onStop and playTrack so the next
     * refreshSeekBar re-reads the title from the service.
     */
    private TextView titleView;
    private TextView timeView;
    private TextView totalView;
    /**
     * Stays null before the menu is created and whenever the list is not expandable.
     */
    private MenuItem refreshItem;
    /**
     * Remembers a spinner request made before the menu existed; onCreateOptionsMenu replays it
     * once refreshItem is known.
     */
    private boolean progressWanted;
    /**
     * Decides the list's source: true sends it through the manager and keeps the refresh item,
     * false builds it directly from the resource arrays.
     */
    private boolean expandable;
    /**
     * -1 until onCreate fills it; also used by onStart and as the share text's fallback.
     */
    private int themeIndex = -1;
    /**
     * One Toast is reused, so rapid taps replace its text rather than queueing new toasts.
     */
    private Toast toast;
    /**
     * Last text passed to setTrackTitle; saved as "StatusText" and restored in onCreate.
     */
    String statusText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_list);
        // Once inflated, the stub leaves the view tree, so the null check also covers a layout
        // without it.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // NO_ID keeps the inflated layout's own id instead of replacing it with the stub's.
            stub.setInflatedId(View.NO_ID);
            stub.inflate();
        }
        // One listener serves all seven controls, which onClick tells apart by id; absent views
        // are skipped.
        for (int id : new int[] {R.id.play, R.id.pause, R.id.stop, R.id.prev, R.id.next,
                R.id.indicator_shuffle_box, R.id.indicator_repeat_box}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        blinkView = findViewById(R.id.time_current);
        themeIndex = ActionBarHelper.a((Context) this);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            ActionBarHelper.a(actionbar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.a(this, actionbar, themeIndex);
        }
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        // Restores what onSaveInstanceState wrote before any dialog is prepared, so dialog 2 and
        // the title come back as they were.
        if (bundle != null) {
            dialogShowing = bundle.getBoolean("ShowingTrackInfo");
            lastError = bundle.getString("LastBad7Html");
            pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            scrollY = bundle.getInt("TrackInfoScrollY", 0);
            String[] info = bundle.getStringArray("TrackInfo");
            if (info != null) {
                // setInfo needs six entries, which getInfo always writes.
                setInfo(info);
            }
            statusText = bundle.getString("StatusText");
            if (statusText != null) {
                setTrackTitle(statusText);
            }
        }
        expandable = Playlist.a(this, R.array.Audio108799_track_types, R.array.Audio108799_track_files);
        // A manager already loading or expanding will broadcast its result, so nothing new is
        // started here; only an expansion in progress shows the spinner.
        if (!Audio108799_PlaylistManager.isLoadingOrExpanding(this)) {
            if (expandable) {
                // A fresh start passes ONE_DAY as the maximum age; recreation from a bundle passes
                // 0.
                loadPlaylist(bundle == null ? ONE_DAY : 0L);
            } else {
                // Non-expandable lists are built synchronously from the four arrays with the
                // stored modes, then shown at once.
                playlist = template().a(this, R.array.Audio108799_track_files, R.array.Audio108799_track_titles,
                        R.array.Audio108799_track_descriptions, R.array.Audio108799_track_types).e();
                updateListAdapter();
                updateShuffleIndicator(getPlaylistMode());
                updateRepeatIndicator(getRepeatMode());
            }
        } else if (Audio108799_PlaylistManager.isExpanding(this)) {
            showRefreshProgress();
        }
        // Volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.a(this, (LinearLayout) findViewById(R.id.contentLayout));
        AnalyticsHelper.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.b(this);
        ActionBarHelper.a(getSupportActionBar(), themeIndex);
        // Binds once per start cycle; the START intent and PLAYER_TYPE 0 match what the play
        // button sends.
        if (!serviceBound && !bindRequested) {
            bindRequested = true;
            Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
            intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        audioReceiver = new AudioServiceReceiver();
        // Listens for the service's five broadcasts under one prefix; AudioServiceReceiver tells
        // them apart by suffix.
        registerReceiver(audioReceiver, filter("com.mivorio.dev530702.app559216.broadcast.", "STATE_CHANGED",
                "NOW_PLAYING_TEXT_CHANGED", "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"));
        ringtoneReceiver = new SetRingtoneReceiver();
        registerReceiver(ringtoneReceiver, filter("com.mivorio.dev530702.app559216.SetRingtoneService.",
                "RINGTONE_SET", "ERROR"));
        playlistReceiver = new PlaylistManagerReceiver();
        // Includes PLAYLIST_SAVED, which PlaylistManagerReceiver matches to no branch.
        registerReceiver(playlistReceiver, filter(PM + "broadcast.", "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED",
                "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR"));
        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        cacheReceiver = new AudioCacheServiceReceiver();
        registerReceiver(cacheReceiver, filter("com.mivorio.dev530702.app559216.AudioCache.broadcast.",
                "STATUS_CHANGE", "DELETED"));
        // The service may not be bound yet, in which case the seek bar stays disabled until
        // connectPlayerViews refreshes it.
        refreshSeekBar();
    }

    private static IntentFilter filter(String prefix, String... actions) {
        // Each action is prefix + name, e.g. ".broadcast." + "ERROR", and the DEFAULT category is
        // added to the filter.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(prefix + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the shown list unless the manager reports it is already saving or expanding.
        if (expandable && !Audio108799_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }
        // Cancels the sync so it does not run against a stopped activity.
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        // Unbinds whether connected or only requested, then resets both flags so the next onStart
        // binds again.
        if (serviceBound || bindRequested) {
            unbindService(audioConnection);
            serviceBound = false;
            bindRequested = false;
        }
        // Each receiver was registered in onStart; unregistering one that is not registered throws
        // IllegalArgumentException, so these calls must stay paired with onStart.
        unregisterReceiver(audioReceiver);
        unregisterReceiver(ringtoneReceiver);
        unregisterReceiver(playlistReceiver);
        unregisterReceiver(cacheReceiver);
        // cacheConnection is bound on every onStart, so it is unbound here without a check.
        unbindService(cacheConnection);
        cacheBound = false;
        cacheService = null;
        // Dropping these view references makes refreshSeekBar and setTrackTitle look them up again
        // after a restart.
        titleView = null;
        seekBar = null;
        // Stops blinking, leaving the time label visible, and hides any refresh spinner.
        setBlinking(false);
        hideRefreshProgress();
        ActivityHooks.c(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (expandable) {
            // Acts on the status readStatus returns: EXPANDED starts a new expansion, SAVED
            // reloads a list up to a day old, and any other status leaves the list alone.
            PlaylistStatus status = Audio108799_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(ONE_DAY);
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
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.f(this);
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so the finished load does not reach this
        // destroyed activity.
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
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
        // Written only while a load is pending; a missing key restores as null in onCreate.
        if (pendingItem != null) {
            bundle.putParcelable("GettingTrackInfo", pendingItem);
        }
        bundle.putString("LastBad7Html", lastError);
        bundle.putBoolean("ShowingTrackInfo", dialogShowing);
        // Reads the live scroll offset only while dialog 2 shows; otherwise the last captured
        // value is saved.
        if (dialogShowing && trackInfoView != null) {
            scrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
        }
        bundle.putInt("TrackInfoScrollY", scrollY);
        // Always saves all six slots, nulls included.
        bundle.putStringArray("TrackInfo", getInfo());
        bundle.putString("StatusText", statusText);
    }

    private PlaylistExpander template() {
        // Every new list starts from the same builder settings: the asset path string, AUTOMATIC
        // loading, the stored shuffle and repeat modes and this class's name; callers finish it
        // with e().
        return new PlaylistExpander(this).b("Audio108799/playlist_559216_530702_108799").a(PlaylistLoadMode.AUTOMATIC)
                .a(getPlaylistMode()).a(getRepeatMode()).a(getClass().getName());
    }

    private void loadPlaylist(long maxAge) {
        // Asks the manager to load the JSON file; the answer arrives as PLAYLIST_LOADED, or as
        // PLAYLIST_NOT_LOADED, which triggers expandPlaylist.
        Intent intent = new Intent(PM + "action.LOAD", null, this, Audio108799_PlaylistManager.class);
        intent.putExtra(EXTRA + "FILENAME", "Audio108799_playlist.json");
        intent.putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    final void savePlaylist() {
        Intent intent = new Intent(PM + "action.SAVE", null, this, Audio108799_PlaylistManager.class);
        intent.putExtra(EXTRA + "FILENAME", "Audio108799_playlist.json");
        // The list travels through the manager's static holder, not the intent, so it must be set
        // before the service starts.
        Audio108799_PlaylistManager.setSharedPlaylist(playlist);
        startService(intent);
    }

    /** Rebuilds the list from the resource arrays, expanding its podcast feeds, and saves it. */
    final void expandPlaylist() {
        // Seeds the shared holder with a fresh template list and passes the four array ids for the
        // rebuild; the spinner stays until PLAYLIST_EXPANDED or an ERROR_EXPANDING status arrives.
        Intent intent = new Intent(PM + "action.EXPAND", null, getApplicationContext(), Audio108799_PlaylistManager.class);
        Audio108799_PlaylistManager.setSharedPlaylist(template().e());
        intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio108799_track_files);
        intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio108799_track_titles);
        intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio108799_track_descriptions);
        intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio108799_track_types);
        intent.putExtra(EXTRA + "FILENAME", "Audio108799_playlist.json");
        intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        startService(intent);
        showRefreshProgress();
    }

    void updateListAdapter() {
        // The adapter is created once, with the cache service current at that moment; later lists
        // go through adapter.a, and startCacheSync refreshes its cache service.
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter == null) {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108799, cacheService));
        } else {
            adapter.a(playlist);
        }
    }

    /** Takes a loaded or expanded list, keeping the stored modes, and hands it to the service. */
    void takePlaylist(Playlist newPlaylist) {
        // A null list is ignored, leaving the current one shown.
        if (newPlaylist == null) {
            return;
        }
        // The service counts as playing the old list when it holds no list or when its list's b()
        // accepts the current one; only then does the new list take over playback.
        boolean servicePlaysOld = audioService != null
                && (audioService.t() == null || audioService.t().b(playlist));
        // The stored modes override whatever the manager's list carried.
        newPlaylist.a(getRepeatMode());
        newPlaylist.a(getPlaylistMode());
        // Carries the service's current track over: its z() value is looked up in the new list,
        // and that index is selected only when e() accepts it.
        if (servicePlaysOld && audioService.t() != null && audioService.z() != null) {
            int index = newPlaylist.a(audioService.z());
            if (newPlaylist.e(index)) {
                newPlaylist.c(index);
            }
        }
        playlist = newPlaylist;
        updateListAdapter();
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
        // Hands the new list to the service in the same a() then b() order playTrack uses.
        if (servicePlaysOld) {
            audioService.a(playlist);
            audioService.b();
        }
        refreshSeekBar();
    }

    final boolean isPlayingPlaylist() {
        // False when either side is missing; the receivers and the seek bar use this as their
        // gate.
        return audioService != null && playlist != null && playlist.b(audioService.t());
    }

    /** Selects track i, hands this list to the service and starts it. */
    void playTrack(int i) {
        // Silently ignores clicks that arrive before the list or service exists, and indexes the
        // list's e() rejects.
        if (playlist == null || audioService == null || !playlist.e(i)) {
            return;
        }
        playlist.c(i);
        audioService.a(playlist);
        audioService.b();
        audioService.c(false);
        // The service's own action carries TRACK_INDEX i, so the row index travels with the intent
        // as well as with the list.
        Intent intent = new Intent(audioService.e(), null, this, AudioService.class);
        intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", i);
        startService(intent);
        // Clearing titleView makes refreshSeekBar set the title from the service's text.
        titleView = null;
        refreshSeekBar();
    }

    private void sendAction(String action) {
        // Nothing is sent while unbound; callers pass null then, and this guard keeps it out of an
        // Intent.
        if (audioService != null) {
            startService(new Intent(action, null, this, AudioService.class));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play) {
            // Play sends TRACK_INDEX from playlist.j(), or 0 with no list, and the same
            // PLAYER_TYPE as onStart's bind.
            if (audioService != null) {
                audioService.a(playlist);
                audioService.b();
                Intent intent = new Intent(audioService.e(), null, this, AudioService.class);
                intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", playlist != null ? playlist.j() : 0);
                intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                startService(intent);
            }
        } else if (id == R.id.pause) {
            sendAction(audioService == null ? null : audioService.f());
        } else if (id == R.id.stop) {
            sendAction(audioService == null ? null : audioService.g());
        } else if (id == R.id.prev || id == R.id.next) {
            // When the service plays this list, prev and next go to it; otherwise only the local
            // selection moves and the rows redraw, and with no list a toast explains.
            if (isPlayingPlaylist()) {
                sendAction(id == R.id.prev ? audioService.i() : audioService.h());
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
            // Any mode other than SEQUENTIAL counts as shuffle on, so a tap turns it off.
            if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        } else if (id == R.id.indicator_repeat_box) {
            // Cycles OFF → ONE_TRACK → ALL_TRACKS → OFF; the default branch also catches any other
            // stored value.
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
        // The row position is used directly as the playlist index.
        playTrack(i);
        super.onListItemClick(listview, view, i, l);
    }

    // Shuffle and repeat: stored in the shared "AudioActivity" preferences.

    final PlayOrder getPlaylistMode() {
        // The stored name defaults to SEQUENTIAL; a stored string naming no constant makes valueOf
        // throw IllegalArgumentException.
        return PlayOrder.valueOf(getSharedPreferences(PREFS, 0).getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    }

    final RepeatMode getRepeatMode() {
        // Same storage rule as getPlaylistMode, defaulting to OFF.
        return RepeatMode.valueOf(getSharedPreferences(PREFS, 0).getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    private void setPlaylistMode(PlayOrder order, String message) {
        // The mode goes to the shown list and, when the service holds a different list object, to
        // that too; switching to shuffle calls m() on each, but on the service's list only when
        // its c() rejects the shown one.
        if (playlist != null) {
            playlist.a(order);
            if (order == PlayOrder.SHUFFLE) {
                playlist.m();
            }
        }
        Playlist servicePlaylist = audioService != null ? audioService.t() : null;
        if (servicePlaylist != null && servicePlaylist != playlist) {
            servicePlaylist.a(order);
            if (order == PlayOrder.SHUFFLE && !servicePlaylist.c(playlist)) {
                servicePlaylist.m();
            }
        }
        updateShuffleIndicator(order);
        // commit writes synchronously, so an immediate getPlaylistMode sees the new value.
        getSharedPreferences(PREFS, 0).edit().putString("PLAYLIST_MODE", order.name()).commit();
        // Menu choices pass null, so only the indicator taps show a toast.
        showToast(message);
    }

    private void setRepeatMode(RepeatMode mode, String message) {
        // Repeat goes to the service itself, then to the list, indicator, preferences and toast in
        // turn.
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
            // OFF and any unlisted value show the off drawable.
            view.setImageResource(mode == RepeatMode.ONE_TRACK ? R.drawable.ic_indicator_repeat_one
                    : mode == RepeatMode.ALL_TRACKS ? R.drawable.ic_indicator_repeat_all : R.drawable.ic_indicator_repeat_off);
        }
    }

    private void showToast(String s) {
        // Null or empty messages show nothing.
        if (s != null && s.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(s);
            toast.show();
        }
    }

    // Player views.

    /** Seek bar, times, title and buttons from the service; disabled unless it plays this list. */
    final void refreshSeekBar() {
        // Looked up on every call because onStop drops the reference.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar == null) {
            return;
        }
        // Returns before the listener and buttons are set when the service is not playing this
        // list.
        if (!isPlayingPlaylist()) {
            seekBar.setEnabled(false);
            return;
        }
        seekBar.setEnabled(true);
        if (audioService.E()) {
            seekBar.setMax(audioService.G());
            if (titleView == null) {
                setTrackTitle(audioService.x());
            }
            // A() or G() results of -1 show as "0:00", with the bar at 0 when the position is -1.
            int position = audioService.A();
            seekBar.setProgress(position != -1 ? position : 0);
            setTimeText(position != -1 ? formatTime(position) : "0:00");
            int duration = audioService.G();
            setTotalTime(duration != -1 ? formatTime(duration) : "0:00");
            // While B() holds, progressUpdater is posted one second later.
            if (audioService.B()) {
                seekBar.postDelayed(progressUpdater, 1000L);
            }
        } else {
            seekBar.setProgress(0);
        }
        // A new listener is installed on each refresh, replacing the previous one.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener9(this));
        updatePlayPauseButtons(audioService.B());
    }

    void updatePlayPauseButtons(boolean playing) {
        // Exactly one of the two buttons shows; pause appears only when playing and the service
        // plays this list, so playing another list still shows play.
        boolean pause = playing && isPlayingPlaylist();
        View play = findViewById(R.id.play);
        View pauseView = findViewById(R.id.pause);
        if (play != null) {
            play.setVisibility(pause ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(pause ? View.VISIBLE : View.GONE);
        }
    }

    /** The time label blinks while paused and stays shown otherwise. */
    void setBlinking(boolean on) {
        if (on) {
            blinker.a();
        } else {
            blinker.b();
            // Forcing the label visible means stopping never leaves it hidden.
            if (blinkView != null) {
                blinkView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void setTimeText(String s) {
        // Cached after the first lookup; the null check covers layouts without the view.
        if (timeView == null) {
            timeView = (TextView) findViewById(R.id.time_current);
        }
        if (timeView != null) {
            timeView.setText(s);
        }
    }

    private void setTotalTime(String s) {
        if (totalView == null) {
            totalView = (TextView) findViewById(R.id.time_total);
        }
        if (totalView != null) {
            totalView.setText(s);
        }
    }

    final void setTrackTitle(String s) {
        // statusText is recorded even when no title view exists, so the text is still saved with
        // the state.
        statusText = s;
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.track_title);
        }
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    static String formatTime(int milliseconds) {
        return TimeFormatter.a(milliseconds);
    }

    private void showRefreshProgress() {
        // Before the menu exists the request is only remembered, and onCreateOptionsMenu replays
        // it.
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
        // Clears a remembered request too, so a later menu does not show a stale spinner.
        progressWanted = false;
    }

    // Menus.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share provider gets its history file and an intent built now, so its text reflects
        // the player state when the menu is created.
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        MenuItem share = menu.findItem(R.id.share);
        if (share != null && share.getActionProvider() != null) {
            ShareActionProvider provider = (ShareActionProvider) share.getActionProvider();
            provider.a("share_history.xml");
            provider.a(buildShareIntent());
        }
        inflater.inflate(R.menu.default_options_menu, menu);
        // The refresh item exists only for expandable lists; it then shows a spinner if one was
        // requested earlier.
        if (expandable) {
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
        // Runs before each showing, checking the radio item that matches the stored modes.
        check(menu, R.id.shuffle_mode, getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
        RepeatMode mode = getRepeatMode();
        check(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
                : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
        return super.onPrepareOptionsMenu(menu);
    }

    private static void check(Menu menu, int parent, int child) {
        // A missing item or submenu just skips the check.
        MenuItem item = menu.findItem(parent);
        SubMenu sub = item != null ? item.getSubMenu() : null;
        MenuItem checked = sub != null ? sub.findItem(child) : null;
        if (checked != null) {
            checked.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu mode changes pass null messages, so no toast appears; goto_current_track only shows
        // a toast; unhandled ids go to ActionBarHelper.a, then to the superclass.
        int id = item.getItemId();
        if (id == R.id.stop) {
            sendAction(audioService == null ? null : audioService.g());
        } else if (id == R.id.refresh) {
            expandPlaylist();
        } else if (id == R.id.share) {
            startActivity(buildShareIntent());
        } else if (id == R.id.shuffle_mode_on || id == R.id.shuffle_mode_off) {
            setPlaylistMode(id == R.id.shuffle_mode_on ? PlayOrder.SHUFFLE : PlayOrder.SEQUENTIAL, null);
        } else if (id == R.id.repeat_mode_off || id == R.id.repeat_mode_single || id == R.id.repeat_mode_all) {
            setRepeatMode(id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK
                    : id == R.id.repeat_mode_all ? RepeatMode.ALL_TRACKS : RepeatMode.OFF, null);
        } else if (id == R.id.goto_current_track) {
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        } else {
            return ActionBarHelper.a(this, item) || super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Text of the share intent: what the service plays, else the selected track, else the section. */
    private Intent buildShareIntent() {
        // With the service's E() true, its text is used unless it is empty or equals the no-track
        // string, and the list is not consulted; otherwise a selected row (j() not -1) supplies
        // the text, and if both yield nothing the text comes from ActionBarHelper.a.
        String s = "";
        if (audioService != null && audioService.E()) {
            String playing = audioService.x();
            if (playing != null && playing.length() > 0 && !playing.equals(getString(R.string.no_track))) {
                s = getString(R.string.listening_to, playing);
            }
        } else if (playlist != null && playlist.j() != -1) {
            s = shareText(playlist.i());
        }
        if (s.length() == 0) {
            s = getString(R.string.listening_to, ActionBarHelper.a(this, themeIndex));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, s);
        return intent;
    }

    private String shareText(AudioItem item) {
        // Prefers c() when non-empty, else b(); a null result becomes "".
        String title = item.c() != null && item.c().length() > 0 ? item.c() : item.b();
        return getString(R.string.listening_to, title != null ? title : "");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The group id picks the action and the item id carries the row position, read back in
        // onContextItemSelected; the ringtone entry appears only when isPhoneIdle holds.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (playlist != null && playlist.e(position)) {
            menu.setHeaderTitle(playlist.b(position).c());
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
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
        // Item ids are row positions; item is null when the list is gone or e() rejects the
        // position.
        int position = menuitem.getItemId();
        AudioItem item = playlist != null && playlist.e(position) ? playlist.b(position) : null;
        switch (menuitem.getGroupId()) {
            case 1:
                // Groups 1 to 3 pass only the position, and setAsRingtone looks the item up again.
                setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
                return true;
            case 2:
                setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                return true;
            case 3:
                setAsRingtone(position, RingtoneManager.TYPE_ALARM);
                return true;
            case 4:
                if (item != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText(item));
                    startActivity(intent);
                }
                return true;
            case 6:
                if (item != null) {
                    // onPrepareDialog starts the load for the parked item.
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
        // TYPE_ALARM and any other type fall to the alarm label.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                return getString(R.string.ringtone);
            case RingtoneManager.TYPE_NOTIFICATION:
                return getString(R.string.notification_sound);
            default:
                return getString(R.string.alarm_sound);
        }
    }

    private void setAsRingtone(int position, int type) {
        AudioItem item = playlist != null && playlist.e(position) ? playlist.b(position) : null;
        // Checks run in order and the first failure shows its toast: storage mounted, item found,
        // item.e().b() false, and for ringtones isPhoneIdle true; only then does the service get
        // the item, the list's d() folder and the type, answering through SetRingtoneReceiver.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (item == null) {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        } else if (item.e().b()) {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (!isPhoneIdle() && type == RingtoneManager.TYPE_RINGTONE) {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", item);
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", playlist.d());
            intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
        }
    }

    /** False only on a device without a phone radio. */
    private boolean isPhoneIdle() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager also counts as true.
        return manager == null || manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    // Dialogs: 0 about, 2 track info, 3 getting track info.

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs: each id is created once and reused, and onPrepareDialog runs before
        // every showing.
        switch (id) {
            case 0:
                return AboutDialogFactory.createAboutDialog(this);
            case 2:
                // Kept in trackInfoView because onPrepareDialog fills it and onSaveInstanceState
                // reads its scroll.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener6(this))
                        .setOnCancelListener(new DialogCancelListener9(this)).create();
            case 3:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.getting_track_info));
                progress.setIndeterminate(true);
                // Cancelling the progress dialog goes to DialogCancelTaskListener2 with this
                // activity.
                progress.setOnCancelListener(new DialogCancelTaskListener2(this));
                return progress;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Preparing dialog 3 is what starts the load, so every showing of it starts a new one for
        // pendingItem.
        if (id == 3) {
            loadTrackInfo(pendingItem);
        } else if (id == 2 && dialogShowing && trackInfoView != null) {
            // Fills from the six slots; an empty or null title shows the no-title string.
            String[] info = getInfo();
            ((TextView) trackInfoView.findViewById(R.id.title_text)).setText(
                    info[0] != null && info[0].length() > 0 ? info[0] : getString(R.string.track_has_no_title));
            showSection(R.id.artist_heading, R.id.artist_line, R.id.artist_text, info[1]);
            showSection(R.id.album_heading, R.id.album_line, R.id.album_text, info[2]);
            showSection(R.id.year_heading, R.id.year_line, R.id.year_text, info[3]);
            showSection(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, info[4]);
            showSection(R.id.description_heading, R.id.description_line, R.id.description_text, info[5]);
            ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
            // Scrolling is posted so it applies after the view has been laid out.
            scrollview.post(new ScrollToPositionRunnable11(this, scrollview));
        }
    }

    /** Heading, rule and text show together when the value is non-empty. */
    private void showSection(int heading, int line, int text, String value) {
        // The text is set even when the section is hidden.
        int visibility = value != null && value.length() > 0 ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(heading).setVisibility(visibility);
        trackInfoView.findViewById(line).setVisibility(visibility);
        TextView textView = (TextView) trackInfoView.findViewById(text);
        textView.setText(value);
        textView.setVisibility(visibility);
    }

    /**
     * Starts the info load for item: stream status for a live stream (unless its URL failed
     * before), tags of a bundled asset, or tags read from the URL.
     */
    private void loadTrackInfo(AudioItem item) {
        // A null item posts the error runnable instead of loading.
        if (item == null) {
            handler.post(new TrackInfoErrorRunnable16(this));
        } else if (item.e().b()) {
            // A fetch starts only when item.b() is non-null and differs from lastError; otherwise
            // the empty TrackInfo2.a() result is posted at once.
            if (item.b() != null && !item.b().equals(lastError)) {
                MetadataFetchTask task = new MetadataFetchTask(new TrackResolveListener(this, item));
                refreshTask = task;
                task.execute(item.b());
            } else {
                postStreamInfo(item, TrackInfo2.a());
            }
        } else if (item.i()) {
            MetadataTask task = new MetadataTask(new TrackInfoListener3(this, item));
            refreshTask = task;
            try {
                // The asset path is the list's d() folder plus "/" plus item.b(), e.g. folder "x"
                // gives "x/" + item.b(), or the bare item.b() when the folder is null or empty; an
                // IOException clears the task and item and posts the fallback.
                String folder = playlist != null ? playlist.d() : null;
                task.execute(getAssets().openFd(folder != null && folder.length() > 0 ? folder + "/" + item.b() : item.b()));
            } catch (IOException e) {
                refreshTask = null;
                pendingItem = null;
                handler.post(new TrackInfoFallbackRunnable(this, item));
            }
        } else {
            // Any other item is read from item.b() through StreamLoadTask.
            StreamLoadTask task = new StreamLoadTask(new TrackInfoListener3(this, item));
            refreshTask = task;
            task.execute(item.b());
        }
    }

    /** Title, artist, album, year-line, status-line and description of the info dialog. */
    private String[] getInfo() {
        return new String[] {trackTitle, artist, album, genre, comment, duration};
    }

    private void setInfo(String[] info) {
        // Needs at least six entries; a shorter array throws ArrayIndexOutOfBoundsException.
        trackTitle = info[0];
        artist = info[1];
        album = info[2];
        genre = info[3];
        comment = info[4];
        duration = info[5];
    }

    /** Stream status as the info dialog's lines, or "" for the empty result. */
    String streamStatus(TrackInfo2 info) {
        // An identity test against the TrackInfo2.a() instance, which streamStatus turns into "".
        if (info == null || info == TrackInfo2.a()) {
            return "";
        }
        // Otherwise five lines joined by the platform line separator: online or offline by c()
        // being non-zero, current listeners from b() and f(), peak from d(), maximum from e(),
        // bitrate from g().
        String separator = System.getProperty("line.separator");
        return getString(info.c() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline) + separator
                + getString(R.string.metadata_current_listeners, info.b(), info.f()) + separator
                + getString(R.string.metadata_peak_listeners, info.d()) + separator
                + getString(R.string.metadata_max_listeners, info.e()) + separator
                + getString(R.string.metadata_bitrate, info.g());
    }

    String streamTitle(AudioItem item, TrackInfo2 info) {
        String separator = System.getProperty("line.separator");
        // With a non-empty h() the result is item.c(), a blank line, then h(); otherwise just
        // item.c().
        return info != null && info != TrackInfo2.a() && info.h().length() > 0
                ? item.c() + separator + separator + info.h() : item.c();
    }

    /** Stream status arrived (or is skipped): the dialog is shown from the handler's thread. */
    void postStreamInfo(AudioItem item, TrackInfo2 info) {
        // Task and item are cleared first so a later save does not record a finished load; the
        // dialog update runs on the handler's thread.
        refreshTask = null;
        pendingItem = null;
        handler.post(new TrackReadyRunnable2(this, item, info));
    }

    /** Redraws the rows with the cache service's states, then reconciles them with the two services. */
    void startCacheSync() {
        // Gives the adapter the current cache service and redraws before the sync starts.
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null) {
            adapter.cacheService = cacheService;
            adapter.notifyDataSetChanged();
        }
        // Cancels any earlier sync so only the newest runs.
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        syncTask = new CacheSyncTask8();
        // The task must get this activity before execute.
        syncTask.activity = this;
        syncTask.execute();
    }

    // Members the section's helpers call.

    /** PSC: the service is bound. */
    void connectPlayerViews() {
        // Refreshes the seek bar, times, title and buttons now that the service can answer.
        refreshSeekBar();
    }

    /** PSC and PRG call this; the views refresh in connectPlayerViews and onPlaylistBound. */
    static void refreshControls() {
    }

    /** PSC: the service was paused when this screen connected. */
    static void resumePlayback(Audio108799 audio) {
        // Shows play and starts the time label blinking, as the Paused state does.
        audio.updatePlayPauseButtons(false);
        audio.setBlinking(true);
    }

    static boolean getPlayMode() {
        return playMode;
    }

    /** PSC: a sync requested before the service connected runs now. */
    static void restoreQueue(Audio108799 audio) {
        // Rebuilds or updates the adapter from the current list.
        audio.updateListAdapter();
    }

    static void restoreSelection(Audio108799 audio) {
        audio.resumePending = false;
    }

    static void onPlaylistBound(Audio108799 audio) {
        // The pause button appears only when the service's u() is Playing.
        audio.updatePlayPauseButtons(audio.audioService != null && audio.audioService.u() == PlayerState.Playing);
    }

    static void onCacheDisconnected(Audio108799 audio) {
        audio.cacheService = null;
    }

    boolean isSeekable() {
        return isPlayingPlaylist();
    }

    static boolean isPinned(Audio108799 audio, String id) {
        // True only with a bound cache service, a non-empty id and an existing file at the path
        // cacheService.e(id) returns.
        return audio.cacheService != null && id != null && id.length() > 0 && new File(audio.cacheService.e(id)).exists();
    }

    /** STRM: the stream status arrived. */
    static void onTrackResolved(Audio108799 audio, AudioItem item, TrackInfo2 info) {
        audio.postStreamInfo(item, info);
    }

    /** PLAY: fills the info fields from the stream status. */
    static void applyResolvedTrack(Audio108799 audio, AudioItem item, TrackInfo2 info) {
        // Builds the six slots: title from streamTitle, three empty slots, streamStatus in slot 4
        // and item.d() in slot 5.
        audio.setInfo(new String[] {audio.streamTitle(item, info), "", "", "", audio.streamStatus(info), item.d()});
    }

    /** The dialog is filled from the info fields in onPrepareDialog. */
    static void updateDisplay(Audio108799 audio) {
    }

    /**
     * The path is ignored; the rows are redrawn.
     */
    static void startPlayback(Audio108799 audio, String path) {
        ((BaseAdapter) audio.getListAdapter()).notifyDataSetChanged();
    }

    static void clearTrackDetails(Audio108799 audio) {
        // Clears the pending item so a later save does not restart its load.
        audio.pendingItem = null;
    }

    static void clearPlayback(Audio108799 audio) {
        // Clears the reference without cancelling the task.
        audio.refreshTask = null;
    }

    // Receivers, registered while started.

    /** Player state from AudioService, applied only while it plays this list. */
    class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts about a list other than this one are ignored.
            if (!isPlayingPlaylist()) {
                return;
            }
            // Actions are matched by suffix, since all share the service's prefix.
            String action = intent.getAction();
            if (action.endsWith(".POSITION_CHANGED")) {
                // A missing position extra counts as 0.
                int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                if (seekBar != null) {
                    seekBar.setProgress(position);
                }
                setTimeText(formatTime(position));
            } else if (action.endsWith(".NOW_PLAYING_TEXT_CHANGED")) {
                String text = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
                // An empty or absent text shows the no-track string.
                setTrackTitle(text == null || text.length() == 0 ? getString(R.string.no_track) : text);
            } else if (action.endsWith(".ERROR")) {
                String message = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
                // An ERROR without a message leaves the title unchanged.
                if (message != null) {
                    setTrackTitle(message);
                }
            } else if (action.endsWith(".STATE_CHANGED")) {
                // valueOf throws on an absent or unknown STATE extra; Preparing shows pause and
                // the service's title, Stopped resets bar and time, Playing runs refreshSeekBar,
                // Paused shows play and blinks, and the rows redraw after any state change.
                switch (PlayerState.valueOf(intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE"))) {
                    case Preparing:
                        setTrackTitle(audioService.x());
                        updatePlayPauseButtons(true);
                        setBlinking(false);
                        break;
                    case Stopped:
                        if (seekBar != null) {
                            seekBar.setProgress(0);
                        }
                        setTimeText("0:00");
                        updatePlayPauseButtons(false);
                        setBlinking(false);
                        break;
                    case Playing:
                        refreshSeekBar();
                        setBlinking(false);
                        break;
                    case Paused:
                        updatePlayPauseButtons(false);
                        setBlinking(true);
                        break;
                    default:
                        break;
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
    }

    /** Results of Audio108799_PlaylistManager: a loaded or expanded list replaces this one. */
    class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Loaded and expanded results both arrive through the manager's shared holder and
            // replace the shown list.
            if (action.endsWith(".PLAYLIST_LOADED") || action.endsWith(".PLAYLIST_EXPANDED")) {
                takePlaylist(Audio108799_PlaylistManager.getSharedPlaylist());
                hideRefreshProgress();
            } else if (action.endsWith(".PLAYLIST_NOT_LOADED")) {
                // A list that could not be loaded leads to a full expansion, which shows the
                // spinner.
                expandPlaylist();
            } else if (action.endsWith(".ERROR")) {
                // Only an ERROR_EXPANDING status hides the spinner; other error statuses leave it
                // as it is.
                String status = intent.getStringExtra(EXTRA + "STATUS");
                if (status != null && PlaylistStatus.valueOf(status) == PlaylistStatus.ERROR_EXPANDING) {
                    hideRefreshProgress();
                }
            }
        }
    }

    /** SetRingtoneService's answer (RINGTONE_SET or ERROR); as on the other screens, no view changes. */
    class SetRingtoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A changed or deleted cache entry starts a cache sync. */
    class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // STATUS_CHANGE and DELETED both trigger a full sync.
            startCacheSync();
        }
    }
}
