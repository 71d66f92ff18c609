/*
 * Runs the player screen for one section: a track list with play, pause, previous, next, shuffle
 * and repeat controls, a seek bar and a title line. The list is either built directly from the
 * section's resource arrays, or loaded, expanded and saved by Audio108769_PlaylistManager through
 * start-service requests whose results come back as broadcasts to PlaylistManagerReceiver. Between
 * onStart and onStop the screen binds AudioService and AudioCacheService and registers four
 * receivers; onStop saves the list, cancels the cache sync, unbinds both services and unregisters
 * all four receivers. The playlist field is shared with the service, and each control hands it
 * over before acting. Shuffle and repeat live in the "AudioActivity" preferences, while the list
 * scroll position lives in this activity's own preferences. The track info dialog flows from the
 * context menu through pendingItem, dialog 3 and a background task to postInfoResult.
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
 * Player screen of section 108769: its playlist (built from the section's arrays, or loaded and
 * expanded through Audio108769_PlaylistManager), played through AudioService while started.
 */
public class Audio108769 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Prefix for every action, extra and broadcast name this screen sends or filters; PM adds the
     * playlist manager's namespace, so a load request's action is P +
     * "Audio108769.PlaylistManager.action.LOAD".
     */
    private static final String P = "com.mivorio.dev530702.app559216.";
    private static final String PM = P + "Audio108769.PlaylistManager.";
    /**
     * Name of the shared preferences file that holds PLAYLIST_MODE and REPEAT_MODE, so the modes
     * outlive this activity instance.
     */
    private static final String MODES = P + "AudioActivity";
    private static boolean sFlag = true;
    /**
     * Shared by every instance; onCreate asks it whether the action bar shows home-as-up for the
     * "classic" style.
     */
    private static HomeAsUpHelper homeHelper = new HomeAsUpHelper();

    /**
     * Null-checked before each use in this class and cleared in onDestroy; isPlayingPlaylist also
     * requires it to be non-null.
     */
    AudioService audioService;
    AudioCacheService cacheService;
    Playlist playlist;
    /**
     * serviceConnected and bindRequested together decide whether onStart binds and whether onStop
     * unbinds. bindRequested stops a second bindService from being issued before the connection
     * callback arrives.
     */
    boolean serviceConnected;
    private boolean bindRequested;
    boolean serviceBound;
    /**
     * When set, the next updateListAdapter that finds both a list and a service may start track 0,
     * and then clears it.
     */
    boolean needsSync;
    SeekBar seekBar;
    TextView currentTimeView;
    private TextView titleView;
    /**
     * Mirrors the title line's text; it is saved in the bundle and re-applied in onCreate, so the
     * title survives rotation.
     */
    String statusText;
    boolean blinkVisible;
    /**
     * Posted on the seek bar one second ahead by refreshSeekBar, only while audioService.B() is
     * true.
     */
    Runnable seekUpdater = new ProgressUpdateRunnable9(this);
    /**
     * Started through a() by showPaused and by a loaded list whose service is paused; stopped
     * through b() in onStop and on every non-paused state broadcast.
     */
    PeriodicRunner progressIndicator = new PeriodicRunner(new BlinkRunnable6(this));
    private ServiceConnection audioConnection = new PlayerServiceConnection8(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection14(this);
    /**
     * At most one cache sync runs: startCacheSync cancels the previous task before replacing it,
     * and onStop cancels it.
     */
    private CacheSyncTask3 syncTask;
    /**
     * Holds whichever of the three tasks loadTrackInfoFor started; it is cancelled in onDestroy
     * and nulled once a result is posted or opening the asset fails.
     */
    InfoLoadTask infoLoader;
    /**
     * Item whose info dialog 3 is loading. It is saved as the "GettingTrackInfo" parcelable, and
     * its presence makes onCreate treat the start as a restore.
     */
    AudioItem pendingItem;
    /**
     * A stream URI equal to this value skips the network fetch in loadTrackInfoFor. It is
     * volatile, so a write from any thread is visible to the UI thread.
     */
    volatile String lastBadHtml;
    /**
     * True while dialog 2 is open; onPrepareDialog fills that dialog's views only then, and the
     * flag plus the fields below are saved across restarts.
     */
    boolean showingTrackInfo;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoAlbum;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    String trackInfoLength;
    /**
     * Scroll offset of the info dialog; onSaveInstanceState refreshes it from the scroll view only
     * while the dialog shows.
     */
    int trackInfoScrollY;
    private View trackInfoView;
    /**
     * Chooses between the manager's load, expand and save path and a list built once from the
     * arrays; onRestart and onStop act only when it is set.
     */
    private boolean playlistExpandable;
    /**
     * Keeps the refresh item in the options menu; otherwise onCreateOptionsMenu removes it.
     */
    private boolean needRefreshAction;
    /**
     * Remembers a spinner request made while refreshItem was still null, so onCreateOptionsMenu
     * can apply it later.
     */
    private boolean progressWanted;
    private MenuItem refreshItem;
    /**
     * Stays -1 until onCreate reads the theme through ActionBarHelper; onStart and the share
     * fallback text use it.
     */
    private int themeIndex = -1;
    /**
     * A single toast is reused, so quick repeated toggles replace its text instead of queueing
     * several toasts.
     */
    private Toast toast;
    /**
     * Created while the activity is constructed, so posted runnables run on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Each receiver is non-null only between onStart and onStop; onStart checks for null before
     * registering, and onStop unregisters and nulls all four.
     */
    private AudioServiceReceiver audioReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;
    private AudioCacheServiceReceiver cacheReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The controls stub must be inflated before the clickable ids are looked up, because those
        // views exist only after inflation.
        setContentView(R.layout.audio_list);
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        stub.setLayoutResource(R.layout.music_controls);
        stub.inflate();
        int[] clickable = {R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box};
        // Ids that a layout variant lacks come back null and are skipped instead of failing.
        for (int id : clickable) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        themeIndex = ActionBarHelper.a((Context) this);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            ActionBarHelper.a(actionbar, false, homeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.a(this, actionbar, themeIndex);
        }
        registerForContextMenu(getListView());
        // Becomes true only when the bundle carried a pending info load or an open info dialog.
        boolean restoring = false;
        if (bundle != null) {
            showingTrackInfo = bundle.getBoolean("ShowingTrackInfo");
            lastBadHtml = bundle.getString("LastBad7Html");
            pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            restoring = pendingItem != null || showingTrackInfo;
            trackInfoTitle = bundle.getString("TrackInfoTitle");
            trackInfoArtist = bundle.getString("TrackInfoArtist");
            trackInfoAlbum = bundle.getString("TrackInfoAlbum");
            trackInfoYear = bundle.getString("TrackInfoYear");
            trackInfoShoutcast = bundle.getString("TrackInfoShoutcast");
            trackInfoDescription = bundle.getString("TrackInfoDescription");
            trackInfoScrollY = bundle.getInt("TrackInfoScrollY", 0);
            statusText = bundle.getString("StatusText");
            // Puts the saved title back into the freshly inflated title view.
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressWanted = bundle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = bundle.getBoolean("NeedRefreshAction");
            playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
        }
        // The manager is idle: the result of Playlist.a over the types and files arrays decides
        // whether the list goes through the manager or is built here.
        if (!Audio108769_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.a(this, R.array.Audio108769_track_types, R.array.Audio108769_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // A fresh start accepts a saved list up to a day old; a restored fetch or dialog reloads it.
                loadPlaylist(restoring ? 0L : 86400000L);
            } else {
                // A list that cannot expand is built synchronously from the four arrays with the
                // stored modes, and shown at once.
                playlist = newPlaylist().a(this, R.array.Audio108769_track_files, R.array.Audio108769_track_titles,
                        R.array.Audio108769_track_descriptions, R.array.Audio108769_track_types).e();
                updateListAdapter(getListView());
            }
        } else {
            // The manager is busy, so its result arrives later at PlaylistManagerReceiver. Without
            // a bundle the flags are recomputed; with one, the restored values stand.
            if (bundle == null) {
                playlistExpandable = Playlist.a(this, R.array.Audio108769_track_types, R.array.Audio108769_track_files);
                needRefreshAction = playlistExpandable;
            }
            // An expansion still in progress keeps the spinner showing, or queues it until the
            // menu exists.
            if (Audio108769_PlaylistManager.isExpanding(this)) {
                showRefreshSpinner();
            }
        }
        // Makes the volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.a(this, (LinearLayout) findViewById(R.id.contentLayout));
        AnalyticsHelper.a(this);
    }

    /**
     * Every call builds a fresh expander that reads the current shuffle and repeat preferences. It
     * carries the playlist path, the AUTOMATIC load mode and this class's name, and callers finish
     * it with e().
     */
    private PlaylistExpander newPlaylist() {
        return new PlaylistExpander(this).b("Audio108769/playlist_559216_530702_108769").a(PlaylistLoadMode.AUTOMATIC)
                .a(getPlaylistMode()).a(getRepeatMode()).a(getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.b(this);
        ActionBarHelper.a(getSupportActionBar(), themeIndex);
        // Binds at most once per start, because onStop resets both flags. PLAYER_TYPE 0 matches
        // the value that the play button sends.
        if (!serviceConnected && !bindRequested) {
            bindRequested = true;
            Intent intent = new Intent(P + "audio.action.START", null, this, AudioService.class);
            intent.putExtra(P + "extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        // The null checks keep each receiver registered no more than once until onStop unregisters
        // it.
        if (audioReceiver == null) {
            audioReceiver = new AudioServiceReceiver(this);
            registerReceiver(audioReceiver, filter(P + "broadcast.", "STATE_CHANGED", "NOW_PLAYING_TEXT_CHANGED",
                    "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"));
        }
        if (ringtoneReceiver == null) {
            ringtoneReceiver = new SetRingtoneReceiver(this);
            registerReceiver(ringtoneReceiver, filter(P + "SetRingtoneService.", "RINGTONE_SET", "ERROR"));
        }
        if (playlistReceiver == null) {
            playlistReceiver = new PlaylistManagerReceiver(this);
            registerReceiver(playlistReceiver, filter(PM + "broadcast.", "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED",
                    "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR"));
        }
        // Unlike the audio service, the cache service is bound on every start without a flag, and
        // onStop always unbinds it.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        if (cacheReceiver == null) {
            cacheReceiver = new AudioCacheServiceReceiver(this);
            registerReceiver(cacheReceiver, filter(P + "AudioCache.broadcast.", "STATUS_CHANGE", "DELETED"));
        }
        // onStop cleared seekBar, so the bar is looked up again and re-synced with the service
        // here.
        refreshSeekBar();
    }

    /**
     * Builds one filter from a shared prefix and several suffixes; filter(P +
     * "AudioCache.broadcast.", "STATUS_CHANGE", "DELETED") matches two actions. The DEFAULT
     * category is added as well.
     */
    private static IntentFilter filter(String prefix, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(prefix + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a stop, picks up work the manager finished meanwhile: EXPANDED starts another
        // expansion, and SAVED reloads the file with the one-day limit.
        if (playlistExpandable) {
            ActivityHooks.c();
            PlaylistStatus status = Audio108769_PlaylistManager.getStatus(this);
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
        // Stores the scroll position and the list's state on every pause, so updateListAdapter can
        // restore it later.
        saveListPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skips its own save while the manager is saving or expanding, since an expansion started
        // here asks the manager to save afterwards.
        if (playlistExpandable && !Audio108769_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        // Unbinds even when only a bind request is outstanding, and resets both flags so the next
        // onStart binds again.
        if (serviceConnected || bindRequested) {
            unbindService(audioConnection);
            serviceConnected = false;
            bindRequested = false;
        }
        // Registration in onStart is paired with this, so all four receivers are non-null whenever
        // onStop runs.
        unregisterReceiver(audioReceiver);
        unregisterReceiver(ringtoneReceiver);
        unregisterReceiver(playlistReceiver);
        unregisterReceiver(cacheReceiver);
        audioReceiver = null;
        ringtoneReceiver = null;
        playlistReceiver = null;
        cacheReceiver = null;
        // With cacheService null, isCached reports false until the cache service connects again.
        unbindService(cacheConnection);
        serviceBound = false;
        cacheService = null;
        // Forces setTrackTitle and refreshSeekBar to look the title view up again after restart.
        titleView = null;
        progressIndicator.b();
        // Leaves the time label visible after the indicator stops, in case it was hidden in the
        // middle of a blink.
        if (currentTimeView != null) {
            currentTimeView.setVisibility(View.VISIBLE);
        }
        // Receivers and refreshSeekBar check seekBar for null, so updates are dropped until
        // onStart finds the bar again.
        seekBar = null;
        hideRefreshSpinner();
        ActivityHooks.c(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.f(this);
        super.onDestroy();
        // Cancels any info task still running, so its result does not arrive for a destroyed
        // activity.
        if (infoLoader != null) {
            infoLoader.cancel(true);
            infoLoader = null;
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
        bundle.putString("LastBad7Html", lastBadHtml);
        bundle.putBoolean("ShowingTrackInfo", showingTrackInfo);
        // The scroll offset is read from the dialog only while it shows; otherwise the last stored
        // value is saved again.
        if (showingTrackInfo && trackInfoView != null) {
            trackInfoScrollY = trackInfoView.findViewById(R.id.scrollview).getScrollY();
        }
        bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
        bundle.putString("TrackInfoTitle", trackInfoTitle);
        bundle.putString("TrackInfoArtist", trackInfoArtist);
        bundle.putString("TrackInfoAlbum", trackInfoAlbum);
        bundle.putString("TrackInfoYear", trackInfoYear);
        bundle.putString("TrackInfoShoutcast", trackInfoShoutcast);
        bundle.putString("TrackInfoDescription", trackInfoDescription);
        bundle.putBoolean("StartProgressWhenActionReady", progressWanted);
        bundle.putBoolean("NeedRefreshAction", needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        bundle.putString("StatusText", statusText);
    }

    // Playlist manager requests: LOAD (saved JSON no older than maxAge), EXPAND (rebuild from the arrays), SAVE.
    private void loadPlaylist(long maxAge) {
        Intent intent = new Intent(PM + "action.LOAD", null, this, Audio108769_PlaylistManager.class);
        intent.putExtra(P + "PlaylistManager.extra.FILENAME", "Audio108769_playlist.json");
        // The age limit in milliseconds goes to the manager with the request; onCreate passes
        // either 0 or 86400000 (one day).
        intent.putExtra(P + "PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    final void expandPlaylist() {
        // Builds a template with the current modes. If none can be built, the user is told and the
        // adapter shows whatever list is already current.
        Playlist template = newPlaylist().e();
        if (template == null) {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListAdapter(getListView());
            return;
        }
        // The template reaches the manager through its static setter before the EXPAND request
        // starts it.
        Audio108769_PlaylistManager.setPlaylist(template);
        // Uses the application context, unlike the load and save requests, which use the activity.
        Intent intent = new Intent(PM + "action.EXPAND", null, getApplicationContext(), Audio108769_PlaylistManager.class);
        intent.putExtra(P + "PlaylistManager.extra.FILES_RES_ID", R.array.Audio108769_track_files);
        intent.putExtra(P + "PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108769_track_titles);
        intent.putExtra(P + "PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108769_track_descriptions);
        intent.putExtra(P + "PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108769_track_types);
        intent.putExtra(P + "PlaylistManager.extra.FILENAME", "Audio108769_playlist.json");
        // Asks the manager to write the expanded list to the same JSON file that loadPlaylist and
        // savePlaylist use.
        intent.putExtra(P + "PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
        startService(intent);
        // The spinner stays until PlaylistManagerReceiver sees PLAYLIST_EXPANDED or an ERROR whose
        // status is ERROR_EXPANDING.
        showRefreshSpinner();
    }

    final void savePlaylist() {
        Intent intent = new Intent(PM + "action.SAVE", null, this, Audio108769_PlaylistManager.class);
        intent.putExtra(P + "PlaylistManager.extra.FILENAME", "Audio108769_playlist.json");
        // The SAVE intent carries only the filename; the list itself reaches the manager through
        // the static setter, which must be called before the service starts.
        Audio108769_PlaylistManager.setPlaylist(playlist);
        startService(intent);
    }

    // Takes a list from the manager, applies the stored modes and hands it on to the service.
    void applyPlaylist(Playlist newList) {
        // Computed before the field is replaced, because it compares the service's current list
        // with the old list this screen held.
        boolean give = audioService != null && (audioService.t() == null || audioService.t().b(playlist));
        playlist = newList;
        // Stored preferences override the modes saved with the list, so a loaded file cannot reset
        // shuffle or repeat.
        playlist.a(getRepeatMode());
        playlist.a(getPlaylistMode());
        syncServicePlaylist(newList);
        updateListAdapter(getListView());
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
        // The service is handed the list once more when it had none, or when its list passed the
        // b() test against the old one.
        if (give) {
            audioService.a(playlist);
            audioService.b();
        }
    }

    // Hands a reloaded list to the service, carrying over its current track and player state.
    private void syncServicePlaylist(Playlist newList) {
        // Nothing is handed over until the service is connected; applyPlaylist still replaces the
        // local list.
        if (audioService == null) {
            return;
        }
        Playlist current = audioService.t();
        if (current != null) {
            // A service list identical to this screen's old list is replaced without any
            // carry-over. Otherwise the reload must pass current.b(newList), or the service keeps
            // its own list untouched.
            if (!current.isIdentical(playlist)) {
                if (!current.b(newList)) {
                    return;
                }
                // Carries the position over: when the service's index is -1 or points to a
                // different item than the one playing, the playing item is looked up in the new
                // list, first by the item and then by item.b(). For example, an item moved from
                // index 3 to 5 is found at 5 and selected there.
                int index = current.j();
                AudioItem item = audioService.z();
                if ((index == -1 || !AudioItem.a(current.b(index), item)) && item != null) {
                    index = newList.a(item);
                    if (index == -1) {
                        index = newList.a(item.b());
                    }
                }
                // An index still -1, or out of range for the new list, leaves the new list's
                // selection alone.
                if (newList.e(index)) {
                    newList.c(index);
                }
            }
            // The new list takes the service's player state, as returned by audioService.u(),
            // before the service receives it.
            newList.a(audioService.u());
        }
        audioService.a(newList);
        audioService.b();
    }

    void updateListAdapter(ListView listview) {
        // The adapter is created once, with whatever cacheService is at that moment, possibly
        // null; later calls only swap in the playlist.
        if (getListAdapter() == null) {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108769, cacheService));
        } else {
            ((PlaylistAdapter) getListAdapter()).setPlaylist(playlist);
        }
        SharedPreferences prefs = getPreferences(0);
        // Restores the position that saveListPosition wrote: the first visible row and that row's
        // top offset.
        listview.setSelectionFromTop(prefs.getInt("listIndex", 0), prefs.getInt("listTop", 0));
        if (needsSync && playlist != null && audioService != null) {
            // The && binds tighter than ||, so track 0 starts when D() holds, or when C() holds
            // and the service is not already serving this list.
            if (audioService.D() || audioService.C() && !playlist.b(audioService.t())) {
                playTrack(0);
            }
            needsSync = false;
        }
    }

    private void saveListPosition() {
        // Stores the first row's top offset with its index, so a partly scrolled row comes back in
        // the same place; an empty list stores 0.
        View first = getListView().getChildAt(0);
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putInt("listIndex", getListView().getFirstVisiblePosition());
        editor.putInt("listTop", first == null ? 0 : first.getTop());
        if (playlist != null) {
            // Also records the list's state name and current index; commit writes them
            // synchronously.
            editor.putString("playerState", playlist.h().name());
            editor.putInt("currentTrack", playlist.j());
        }
        editor.commit();
    }

    // The service plays this screen's list.
    final boolean isPlayingPlaylist() {
        return audioService != null && playlist != null && playlist.b(audioService.t());
    }

    // Selects track i, hands the list to the service and starts it there.
    void playTrack(int i) {
        if (playlist != null) {
            // The selection moves even when nothing is sent to the service afterwards.
            playlist.c(i);
        }
        // Sends nothing when the adapter has no item at i or when the service is not connected.
        if (getListAdapter().getItem(i) != null && audioService != null) {
            audioService.a(playlist);
            audioService.b();
            audioService.c(false);
            // The start action comes from audioService.e() and carries the track index; the
            // service receives the list first.
            Intent intent = new Intent(audioService.e(), null, this, AudioService.class);
            intent.putExtra(P + "extra.TRACK_INDEX", i);
            startService(intent);
            titleView = null;
            // If the connection has dropped, the same intent is used to bind again; otherwise the
            // seek bar is re-synced at once.
            if (!serviceConnected) {
                bindRequested = true;
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                refreshSeekBar();
            }
        }
    }

    @Override
    protected void onListItemClick(ListView listview, View view, int position, long id) {
        playTrack(position);
        super.onListItemClick(listview, view, position, id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Plays the list's current index, or index 0 when there is no list, after handing the list
        // to the service.
        if (id == R.id.play) {
            if (audioService != null) {
                audioService.a(playlist);
                audioService.b();
                Intent intent = new Intent(audioService.e(), null, this, AudioService.class);
                intent.putExtra(P + "extra.TRACK_INDEX", playlist != null ? playlist.j() : 0);
                intent.putExtra(P + "extra.PLAYER_TYPE", 0);
                startService(intent);
            }
        } else if (id == R.id.pause) {
            // When the service is not connected, the null action is ignored by serviceAction.
            serviceAction(audioService == null ? null : audioService.f());
        } else if (id == R.id.prev || id == R.id.next) {
            // When the service is playing this list, prev and next become service actions;
            // otherwise only the local selection moves and the rows are redrawn.
            if (isPlayingPlaylist()) {
                serviceAction(id == R.id.prev ? audioService.i() : audioService.h());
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
            // Shuffle toggles between exactly two orders.
            if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        } else if (id == R.id.indicator_repeat_box) {
            // Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF; any other stored value
            // falls to OFF.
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

    /**
     * A null action, meaning no service is connected, does nothing.
     */
    private void serviceAction(String action) {
        if (action != null) {
            startService(new Intent(action, null, this, AudioService.class));
        }
    }

    // Shuffle and repeat: applied to both lists, shown by the indicators, kept in the shared "AudioActivity" prefs.
    private void setPlaylistMode(PlayOrder order, String message) {
        if (playlist != null) {
            playlist.a(order);
            // Switching to SHUFFLE reshuffles the local list at once.
            if (order == PlayOrder.SHUFFLE) {
                playlist.m();
            }
        }
        Playlist served = audioService != null ? audioService.t() : null;
        if (served != null) {
            served.a(order);
            // The service's list is set to the same order too, and it is reshuffled on its own
            // only when there is no local list or served.c(playlist) is false.
            if (order == PlayOrder.SHUFFLE && (playlist == null || !served.c(playlist))) {
                served.m();
            }
        }
        updateShuffleIndicator(order);
        getSharedPreferences(MODES, 0).edit().putString("PLAYLIST_MODE", order.name()).commit();
        // The options menu passes null, so no toast appears there; showToast skips null and empty
        // messages.
        showToast(message);
    }

    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            audioService.a(mode);
        }
        if (playlist != null) {
            playlist.a(mode);
        }
        updateRepeatIndicator(mode);
        getSharedPreferences(MODES, 0).edit().putString("REPEAT_MODE", mode.name()).commit();
        showToast(message);
    }

    final RepeatMode getRepeatMode() {
        // A missing key defaults to OFF; Enum.valueOf throws IllegalArgumentException if the
        // stored name is not a constant.
        return RepeatMode.valueOf(getSharedPreferences(MODES, 0).getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }

    final PlayOrder getPlaylistMode() {
        return PlayOrder.valueOf(getSharedPreferences(MODES, 0).getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
    }

    void updateShuffleIndicator(PlayOrder order) {
        ImageView view = (ImageView) findViewById(R.id.indicator_shuffle);
        if (view != null) {
            view.setImageResource(order == PlayOrder.SHUFFLE ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off);
        }
    }

    void updateRepeatIndicator(RepeatMode mode) {
        ImageView view = (ImageView) findViewById(R.id.indicator_repeat);
        if (view != null) {
            view.setImageResource(mode == RepeatMode.ONE_TRACK ? R.drawable.ic_indicator_repeat_one
                    : mode == RepeatMode.ALL_TRACKS ? R.drawable.ic_indicator_repeat_all : R.drawable.ic_indicator_repeat_off);
        }
    }

    private void showToast(String message) {
        // An empty or null message shows nothing; the menu paths rely on this.
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.show();
        }
    }

    // Controls: the play/pause pair, the seek bar and the time and title labels.
    void updatePlayPauseButtons(boolean playing) {
        // Shows the pause button only while the service is playing this screen's list; for any
        // other list, play stays visible.
        boolean showPause = playing && isPlayingPlaylist();
        findViewById(R.id.play).setVisibility(showPause ? View.GONE : View.VISIBLE);
        findViewById(R.id.pause).setVisibility(showPause ? View.VISIBLE : View.GONE);
    }

    final void refreshSeekBar() {
        // The bar is looked up again on every call, which also undoes onStop clearing it.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar == null) {
            return;
        }
        // The bar is disabled when the service has no list or is serving another list.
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
            int position = audioService.A();
            // A position of -1 is clamped to 0 on the bar and shown as "0:00"; a position of 65000
            // ms shows as TimeFormatter renders it.
            seekBar.setProgress(Math.max(position, 0));
            setCurrentTime(position != -1 ? formatTime(position) : "0:00");
            int duration = audioService.G();
            ((TextView) findViewById(R.id.time_total)).setText(duration != -1 ? formatTime(duration) : "0:00");
            if (audioService.B()) {
                // Schedules the next progress update only while audioService.B() is true.
                seekBar.postDelayed(seekUpdater, 1000L);
            }
        } else {
            seekBar.setProgress(0);
        }
        // The seek listener is reinstalled on every refresh, because the bar object may be new
        // after a restart.
        seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener2(this));
        updatePlayPauseButtons(audioService.B());
    }

    final void setCurrentTime(String text) {
        // Looked up once and cached; onStop only changes its visibility.
        if (currentTimeView == null) {
            currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(text);
        }
    }

    final void setTrackTitle(String text) {
        // Stored even when no title view exists, so onSaveInstanceState still saves the text.
        statusText = text;
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.track_title);
        }
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    static String formatTime(int milliseconds) {
        return TimeFormatter.a(milliseconds);
    }

    // The refresh action's spinner; a request made before the menu exists waits for onCreateOptionsMenu.
    private void showRefreshSpinner() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            // A request made after the menu exists is applied at once and clears the pending flag.
            progressWanted = false;
        } else {
            progressWanted = true;
        }
    }

    final void hideRefreshSpinner() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        // Also clears a pending request, so onCreateOptionsMenu does not show a stale spinner.
        progressWanted = false;
    }

    // Cache: the service keeps the rows' cache states; a sync task reconciles them with playback.
    void startCacheSync() {
        // The previous sync is cancelled before a new one is created, so only one runs at a time.
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        if (getListAdapter() != null) {
            ((PlaylistAdapter) getListAdapter()).cacheService = cacheService;
            ((PlaylistAdapter) getListAdapter()).notifyDataSetChanged();
        }
        syncTask = new CacheSyncTask3();
        // The task needs the activity set before execute.
        syncTask.activity = this;
        syncTask.execute();
    }

    static boolean isCached(Audio108769 audio, String id) {
        // A null or empty id, or no connected cache service, counts as not cached; otherwise the
        // answer is whether the file at cacheService.e(id) exists.
        return audio.cacheService != null && id != null && id.length() > 0 && new File(audio.cacheService.e(id)).exists();
    }

    // Menus: share, shuffle and repeat, stop, refresh, about and home through ActionBarHelper.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.audio_list_options_menu, menu);
        MenuItem share = menu.findItem(R.id.share);
        // The share intent is built when the menu is created, so it reflects the state at that
        // moment.
        if (share != null && share.getActionProvider() != null) {
            ShareActionProvider provider = (ShareActionProvider) share.getActionProvider();
            provider.a("share_history.xml");
            provider.a(buildShareIntent());
        }
        getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
        // Only an expandable list keeps the refresh item, and refreshItem is kept so the spinner
        // can be attached to it.
        if (needRefreshAction) {
            refreshItem = menu.findItem(R.id.refresh);
            // Applies a spinner request that arrived before the menu existed.
            if (progressWanted) {
                showRefreshSpinner();
            }
        } else {
            refreshItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu opens, its shuffle and repeat submenus are checked to match the
        // stored preferences.
        check(menu, R.id.shuffle_mode, getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
        RepeatMode mode = getRepeatMode();
        check(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
                : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A missing submenu or item is ignored instead of failing.
     */
    private static void check(Menu menu, int subMenuId, int itemId) {
        MenuItem item = menu.findItem(subMenuId);
        SubMenu sub = item != null ? item.getSubMenu() : null;
        if (sub != null && sub.findItem(itemId) != null) {
            sub.findItem(itemId).setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean handled = true;
        switch (menuitem.getItemId()) {
            case R.id.stop:
                serviceAction(audioService == null ? null : audioService.g());
                break;
            case R.id.refresh:
                // The scroll position is saved first, so the expanded list reopens at the same
                // row.
                saveListPosition();
                expandPlaylist();
                break;
            case R.id.share:
                startActivity(buildShareIntent());
                break;
            case R.id.shuffle_mode_on:
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                // Left unhandled, so ActionBarHelper and super still see the item; the null
                // message means no toast.
                handled = false;
                break;
            case R.id.shuffle_mode_off:
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                handled = false;
                break;
            case R.id.repeat_mode_off:
            case R.id.repeat_mode_single:
            case R.id.repeat_mode_all:
                // Repeat items are handled only when a list exists; otherwise they fall through to
                // ActionBarHelper and super.
                handled = playlist != null;
                if (handled) {
                    int id = menuitem.getItemId();
                    setRepeatMode(id == R.id.repeat_mode_off ? RepeatMode.OFF
                            : id == R.id.repeat_mode_single ? RepeatMode.ONE_TRACK : RepeatMode.ALL_TRACKS, null);
                }
                break;
            case R.id.goto_current_track:
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                break;
            default:
                handled = false;
                break;
        }
        // The calls short-circuit: ActionBarHelper.a runs only for unhandled items, and super only
        // when that returns false.
        return handled || ActionBarHelper.a(this, menuitem) || super.onOptionsItemSelected(menuitem);
    }

    // Share text: the service's now-playing text, else this list's current track, else the app.
    private Intent buildShareIntent() {
        String text = "";
        // The service's text is used only when audioService.E() holds; the no_track placeholder is
        // never shared.
        if (audioService != null && audioService.E()) {
            String playing = audioService.x();
            if (playing != null && playing.length() > 0 && !playing.equals(getString(R.string.no_track))) {
                text = getString(R.string.listening_to, playing);
            }
            AudioItem item = audioService.z();
            // A linked item adds its item.b() after the now-playing text, separated by a space
            // when there is text before it.
            if (item != null && item.j()) {
                text = (text.length() > 0 ? text + " " : "") + item.b();
            }
        } else if (playlist != null && playlist.j() != -1) {
            text = buildTitle(playlist.i());
        }
        return shareIntent(text);
    }

    private Intent shareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Empty text falls back to listening_to filled with the name ActionBarHelper returns for
        // the current theme.
        intent.putExtra(Intent.EXTRA_TEXT, text.length() > 0 ? text : getString(R.string.listening_to, ActionBarHelper.a(this, themeIndex)));
        return intent;
    }

    // "Title (artist, album, year)", plus the link for a linked item, inside listening_to.
    private String buildTitle(AudioItem item) {
        String text = item.c();
        // An untitled item shows its item.b() as is, or "" when that is null.
        if (text == null || text.length() == 0) {
            text = item.b() != null ? item.b() : "";
        } else {
            StringBuilder parts = new StringBuilder();
            // Non-empty parts are joined with ", ": a title "Song" with parts "Band", "" and
            // "2001" gives "Song (Band, 2001)".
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
        }
        return getString(R.string.listening_to, text);
    }

    // Context menu: track info, ringtone, notification and alarm sound, share.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        // Each entry's item id holds the row position and its group id selects the action, so
        // onContextItemSelected can recover both.
        int position = ((AdapterView.AdapterContextMenuInfo) info).position;
        // Positions outside the list get no entries, so no menu opens.
        if (playlist != null && playlist.e(position)) {
            menu.setHeaderTitle(playlist.b(position).c());
            menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            // The ringtone entry appears only on devices with a phone radio.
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
        // The item id is the row position assigned in onCreateContextMenu.
        int position = menuitem.getItemId();
        AudioItem item = playlist != null && playlist.e(position) ? playlist.b(position) : null;
        switch (menuitem.getGroupId()) {
            case 1:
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
                    startActivity(shareIntent(buildTitle(item)));
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
                return true;
            case 6:
                // pendingItem is set before showDialog(3), because onPrepareDialog reads it to
                // start the load.
                if (item != null) {
                    pendingItem = item;
                    showDialog(3);
                }
                return true;
            default:
                return super.onContextItemSelected(menuitem);
        }
    }

    private String ringtoneTypeName(int type) {
        return getString(type == RingtoneManager.TYPE_RINGTONE ? R.string.ringtone
                : type == RingtoneManager.TYPE_NOTIFICATION ? R.string.notification_sound : R.string.alarm_sound);
    }

    // Asks SetRingtoneService to install track i as a sound of the given type; the answer comes to SetRingtoneReceiver.
    private void setAsRingtone(int i, int type) {
        // The checks run in order, and the first that fails shows a toast: no external storage, no
        // list, bad index, a stream item, and ringtone without a phone radio.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (playlist == null) {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        } else if (!playlist.e(i)) {
            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        } else if (playlist.b(i).e().b()) {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
        } else if (type == RingtoneManager.TYPE_RINGTONE && !isPhoneIdle()) {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra(P + "SetRingtoneService.AUDIO_ITEM", playlist.b(i));
            // The folder from playlist.d() is the asset folder that loadTrackInfoFor also prefixes
            // to file names.
            intent.putExtra(P + "SetRingtoneService.AUDIO_FOLDER", playlist.d());
            intent.putExtra(P + "SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
        }
    }

    // False only on a device without a phone radio.
    private boolean isPhoneIdle() {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager also counts as having a radio.
        return telephony == null || telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    // Dialogs: 0 about, 2 track info, 3 getting track info (its preparation starts the load).
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return AboutDialogFactory.createAboutDialog(this);
            case 2:
                // The inflated view is kept in trackInfoView for onPrepareDialog, showSection and
                // onSaveInstanceState.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new LoadingDialogClickListener(this))
                        .setOnCancelListener(new LoadingDialogCancelListener(this)).create();
            case 3:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.getting_track_info));
                progress.setIndeterminate(true);
                // Dialog 3 is created only once, but onPrepareDialog runs before each showing.
                progress.setOnCancelListener(new LoadingCancelListener(this));
                return progress;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Each showing of dialog 3 starts a new load for pendingItem.
        if (id == 3) {
            loadTrackInfoFor(pendingItem);
        } else if (id == 2 && showingTrackInfo && trackInfoView != null) {
            ((TextView) trackInfoView.findViewById(R.id.title_text)).setText(trackInfoTitle != null && trackInfoTitle.length() > 0
                    ? trackInfoTitle : getString(R.string.track_has_no_title));
            showSection(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
            showSection(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
            showSection(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
            showSection(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
            showSection(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoDescription);
            ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
            // The scroll is posted so it runs after layout, when the restored offset can take
            // effect.
            scrollview.post(new ScrollToPositionRunnable5(this, scrollview));
        }
    }

    // A section's heading, rule and text show together when its text is non-empty.
    private void showSection(int heading, int line, int textId, String text) {
        // fillTrackInfo sets the artist to "", for example, which hides the artist heading, rule
        // and text together.
        int visibility = text != null && text.length() > 0 ? View.VISIBLE : View.GONE;
        trackInfoView.findViewById(heading).setVisibility(visibility);
        trackInfoView.findViewById(line).setVisibility(visibility);
        TextView textView = (TextView) trackInfoView.findViewById(textId);
        textView.setText(text);
        textView.setVisibility(visibility);
    }

    // Live streams: status page by URI (unless it failed before); assets and other files: their tags.
    private void loadTrackInfoFor(AudioItem item) {
        // With no item, an error runnable is posted instead of starting a task.
        if (item == null) {
            handler.post(new TrackInfoErrorRunnable6(this));
        } else if (item.e().b()) {
            // A stream whose URI is null or equals lastBadHtml gets no fetch; its result is posted
            // at once with the TrackInfo2.a() value.
            if (item.b() != null && !item.b().equals(lastBadHtml)) {
                MetadataFetchTask task = new MetadataFetchTask(new TrackLoadListener4(this, item));
                infoLoader = task;
                task.execute(item.b());
            } else {
                postInfoResult(item, TrackInfo2.a());
            }
        } else if (item.i()) {
            MetadataTask task = new MetadataTask(new TrackInfoLoadListener(this, item));
            infoLoader = task;
            String folder = playlist != null ? playlist.d() : null;
            try {
                // The asset path is folder + "/" + item.b() when a folder is set; folder "music"
                // and item "a.mp3" open "music/a.mp3".
                task.execute(getAssets().openFd(folder != null && folder.length() > 0 ? folder + "/" + item.b() : item.b()));
            } catch (IOException e) {
                infoLoader = null;
                pendingItem = null;
                handler.post(new TrackInfoEmptyRunnable(this, item));
            }
        } else {
            // Any other item is read by its item.b() through a StreamLoadTask.
            StreamLoadTask task = new StreamLoadTask(new TrackInfoLoadListener(this, item));
            infoLoader = task;
            task.execute(item.b());
        }
    }

    // Fills the track info fields from a stream's status, or from the item alone when there is none.
    void fillTrackInfo(AudioItem item, TrackInfo2 info) {
        // Lines are joined with the platform separator.
        String nl = System.getProperty("line.separator");
        trackInfoTitle = item.c();
        trackInfoShoutcast = "";
        // TrackInfo2.a() is compared by identity and means there is no stream status, so only the
        // item's own title and description are used.
        if (info != null && info != TrackInfo2.a()) {
            if (info.h().length() > 0) {
                // A non-empty info.h() is appended below the title after a blank line.
                trackInfoTitle = item.c() + nl + nl + info.h();
            }
            // The stream block has five lines: online or offline status, current listeners, peak,
            // maximum and bitrate.
            trackInfoShoutcast = getString(info.c() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline) + nl
                    + getString(R.string.metadata_current_listeners, info.b(), info.f()) + nl
                    + getString(R.string.metadata_peak_listeners, info.d()) + nl
                    + getString(R.string.metadata_max_listeners, info.e()) + nl
                    + getString(R.string.metadata_bitrate, info.g());
        }
        // The stream path has no artist, album or year, so those sections are hidden.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = item.d();
    }

    // A stream's info arrived: the loader and item are cleared and the dialog swap is posted.
    void postInfoResult(AudioItem item, TrackInfo2 info) {
        // The load state is cleared before the post, and the posted runnable runs later on the UI
        // thread.
        infoLoader = null;
        pendingItem = null;
        handler.post(new TrackInfoReadyRunnable(this, item, info));
    }

    // The service is paused: the play button shows and the current time blinks.
    void showPaused() {
        updatePlayPauseButtons(false);
        progressIndicator.a();
    }

    // The members below are what this section's helpers call, under their names.

    // 3700
    void onTrackInfoLoaded(AudioItem item, TrackInfo2 info) {
        postInfoResult(item, info);
    }

    // 3200
    void postTrackInfo(AudioItem item, TrackInfo2 info) {
        fillTrackInfo(item, info);
    }

    // 3400: the cache sync keeps a completed entry only while its file exists.
    boolean isNewTrack(String id) {
        return isCached(this, id);
    }

    // 5000 and 5300 (the info load ended or was cancelled).
    void clearPendingItem() {
        pendingItem = null;
    }

    void clearInfoLoader() {
        infoLoader = null;
    }

    // 4600 and 4100: dialog 2 is filled in onPrepareDialog and needs nothing else.
    void updateStatusViews() {
    }

    void loadTrackInfo(String id) {
    }

    // 4000: nothing here depends on the service's state changes.
    static void refreshPlayState() {
    }

    // 4800
    static boolean loadSavedPosition() {
        return sFlag;
    }

    // 6800: the service was paused when this screen connected.
    void showPausedState() {
        showPaused();
    }

    // 7600 and 7700: a sync requested before the service connected runs now, once.
    void refreshCacheState() {
        updateListAdapter(getListView());
    }

    void syncCache() {
        needsSync = false;
    }

    // 7100
    static void updateViews(Audio108769 audio) {
        // Passes true only for the Playing state; updatePlayPauseButtons still requires this list
        // to be the one served.
        audio.updatePlayPauseButtons(audio.audioService != null && audio.audioService.u() == PlayerState.Playing);
    }

    // 7800
    void onCacheDisconnected() {
        cacheService = null;
    }

    /** Updates the controls from AudioService broadcasts while the service plays this screen's list. */
    static class AudioServiceReceiver extends BroadcastReceiver {
        final Audio108769 activity;

        AudioServiceReceiver(Audio108769 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Audio108769 a = activity;
            String action = intent.getAction();
            // Broadcasts about another list are ignored; this check also guarantees audioService
            // is non-null below.
            if (!a.isPlayingPlaylist()) {
                return;
            }
            if ((P + "broadcast.POSITION_CHANGED").equals(action)) {
                // The position is dropped while seekBar is null, which is between onStop and
                // onStart.
                if (a.seekBar != null) {
                    int position = intent.getIntExtra(P + "extra.SEEK_POSITION", 0);
                    a.seekBar.setProgress(position);
                    a.setCurrentTime(formatTime(position));
                }
            } else if ((P + "broadcast.NOW_PLAYING_TEXT_CHANGED").equals(action)) {
                String text = intent.getStringExtra(P + "extra.NOW_PLAYING_TEXT");
                // Empty text shows no_track. When the service is stopped and the title holds
                // something other than no_track, the new text is blanked instead.
                if (text == null || text.length() == 0) {
                    text = a.getString(R.string.no_track);
                } else if (a.audioService.u() == PlayerState.Stopped && a.statusText != null
                        && !a.statusText.equals(a.getString(R.string.no_track))) {
                    text = "";
                }
                a.setTrackTitle(text);
            } else if ((P + "broadcast.ERROR").equals(action)) {
                String message = intent.getStringExtra(P + "extra.ERROR_MESSAGE");
                if (message != null) {
                    a.setTrackTitle(message);
                }
            } else if ((P + "broadcast.STATE_CHANGED").equals(action)) {
                // Enum.valueOf throws for a missing or unknown state name. Paused only switches
                // the buttons and starts the blink, keeping the position shown.
                PlayerState state = PlayerState.valueOf(intent.getStringExtra(P + "extra.STATE"));
                if (state == PlayerState.Paused) {
                    a.showPaused();
                } else {
                    if (state == PlayerState.Playing) {
                        // Playing re-syncs the bar, which also reposts seekUpdater; every other
                        // state resets the bar and the time to zero.
                        a.refreshSeekBar();
                    } else if (a.seekBar != null) {
                        a.seekBar.setProgress(0);
                    }
                    if (state != PlayerState.Playing) {
                        a.setCurrentTime("0:00");
                    }
                    // Preparing shows the service's title, and Stopped blanks any title other than
                    // no_track.
                    if (state == PlayerState.Preparing) {
                        a.setTrackTitle(a.audioService.x());
                    } else if (state == PlayerState.Stopped && a.statusText != null
                            && !a.statusText.equals(a.getString(R.string.no_track))) {
                        a.setTrackTitle("");
                    }
                    // Only Stopped shows the play button, so Preparing already shows pause; the
                    // rows are redrawn after every state change.
                    a.updatePlayPauseButtons(state != PlayerState.Stopped);
                    a.progressIndicator.b();
                    if (a.currentTimeView != null) {
                        a.currentTimeView.setVisibility(View.VISIBLE);
                    }
                }
                ((BaseAdapter) a.getListAdapter()).notifyDataSetChanged();
            }
        }
    }

    /** Applies the playlist manager's results: a loaded or expanded list, a missing one, an expansion error. */
    static class PlaylistManagerReceiver extends BroadcastReceiver {
        final Audio108769 activity;

        PlaylistManagerReceiver(Audio108769 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Audio108769 a = activity;
            String action = intent.getAction();
            // The manager's static list is read for every action, including actions that do not
            // use it.
            Playlist result = Audio108769_PlaylistManager.getPlaylist();
            if ((PM + "broadcast.PLAYLIST_LOADED").equals(action)) {
                if (result != null) {
                    a.applyPlaylist(result);
                    // A loaded list is saved back right away, then the bar is re-synced and the
                    // blink is restarted if the service is paused on it.
                    a.savePlaylist();
                    a.refreshSeekBar();
                    if (a.isPlayingPlaylist() && a.audioService.u() == PlayerState.Paused) {
                        a.progressIndicator.a();
                    }
                }
            } else if ((PM + "broadcast.PLAYLIST_NOT_LOADED").equals(action)) {
                // A missing or too-old file is rebuilt from the arrays.
                a.expandPlaylist();
            } else if ((PM + "broadcast.PLAYLIST_EXPANDED").equals(action)) {
                if (result != null) {
                    a.applyPlaylist(result);
                }
                a.hideRefreshSpinner();
            } else if ((PM + "broadcast.ERROR").equals(action)
                    && PlaylistStatus.ERROR_EXPANDING.name().equals(intent.getStringExtra(P + "PlaylistManager.extra.STATUS"))) {
                // Only an expansion error stops the spinner; other errors leave it showing.
                a.hideRefreshSpinner();
            }
        }
    }

    /** Registered for SetRingtoneService's RINGTONE_SET and ERROR while started; the service reports for itself. */
    static class SetRingtoneReceiver extends BroadcastReceiver {
        final Audio108769 activity;

        SetRingtoneReceiver(Audio108769 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** Starts a cache sync when the cache service reports a changed or deleted entry. */
    static class AudioCacheServiceReceiver extends BroadcastReceiver {
        final Audio108769 activity;

        AudioCacheServiceReceiver(Audio108769 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every status change or deletion restarts the cache sync, cancelling any sync still
            // running.
            activity.startCacheSync();
        }
    }
}
