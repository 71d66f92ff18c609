/*
 * Shows one section's audio playlist as a list with play, pause, previous, next, shuffle and
 * repeat controls, and drives playback through a bound AudioService. The playlist is either built
 * at once from resource arrays or, when those arrays are expandable, requested from
 * Audio108783_PlaylistManager through LOAD, EXPAND and SAVE intents. The results come back as
 * broadcasts to PlaylistManagerReceiver, which installs them through takePlaylist and
 * syncServicePlaylist. onStart binds the audio and cache services and registers four receivers,
 * and onStop undoes all of it, so the service and receiver fields hold values only between those
 * calls. Shuffle and repeat are kept in shared preferences and pushed to both the local playlist
 * and the service's playlist, while a per-row context menu sets sounds, shares, or opens a
 * track-info dialog filled by background metadata tasks.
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
import android.content.res.AssetFileDescriptor;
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

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

/**
 * List screen of section 108783: its playlist (built from its resource arrays, or loaded and
 * expanded through Audio108783_PlaylistManager), played through AudioService.
 */
public class Audio108783 extends SherlockListActivity implements View.OnClickListener
{
  /**
   * Name of the file the playlist manager loads from and saves to; every LOAD, EXPAND and SAVE
   * intent sends it as the FILENAME extra.
   */
  private static final String PLAYLIST_FILENAME = "Audio108783_playlist.json";
  /**
   * Id set on each playlist built through newPlaylist, both the resource-built list and the empty
   * shell handed to the manager for expansion.
   */
  private static final String PLAYLIST_ID = "Audio108783/playlist_559216_530702_108783";
  /**
   * Prefix for playlist manager actions: requests append "action.LOAD", "action.EXPAND" or
   * "action.SAVE", and the receiver filter appends "broadcast." plus each event name.
   */
  private static final String ACTION = "com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.";
  /**
   * Prefix of every extra key exchanged with the playlist manager, for example EXTRA + "FILENAME"
   * on requests and EXTRA + "STATUS" read from ERROR broadcasts.
   */
  private static final String EXTRA = "com.mivorio.dev530702.app559216.PlaylistManager.extra.";
  /**
   * Preferences file holding PLAYLIST_MODE and REPEAT_MODE; getPlaylistMode and getRepeatMode read
   * it on every call instead of caching a value.
   */
  private static final String PREFS = "com.mivorio.dev530702.app559216.AudioActivity";

  /**
   * Dialog ids passed to showDialog; onCreateDialog builds each dialog once and onPrepareDialog
   * refreshes or starts work for it every time it is shown.
   */
  private static final int DIALOG_ABOUT = 0;
  private static final int DIALOG_TRACK_INFO = 2;
  private static final int DIALOG_LOADING_TRACK_INFO = 3;

  // Context menu groups; the item id carries the row position.
  private static final int MENU_RINGTONE = 1;
  private static final int MENU_NOTIFICATION = 2;
  private static final int MENU_ALARM = 3;
  private static final int MENU_SHARE = 4;
  /**
   * Track info has its own group so it is added only when the row has an item, while the sound and
   * share entries are added for any valid row.
   */
  private static final int MENU_TRACK_INFO = 6;

  // Fed to AudioService when it takes this playlist.
  private static boolean sEnabled = true;
  /**
   * Shared by every instance of this screen; onCreate asks it, with the "classic" key, whether the
   * action bar shows the home-as-up affordance.
   */
  private static HomeAsUpHelper sHomeAsUp = new HomeAsUpHelper();

  /**
   * -1 means no theme resolved yet; onCreate then asks ActionBarHelper once, and onStart and
   * shareIntent reuse the stored value.
   */
  int themeId = -1;
  /**
   * Playlist the list shows; null until onCreate builds it or takePlaylist installs a loaded one,
   * so most handlers test it before use.
   */
  Playlist playlist;
  /**
   * Set by the service connection; null before connecting and after onDestroy, which is why nearly
   * every playback path checks it first.
   */
  AudioService audioService;
  boolean serviceBound;
  /**
   * Covers the gap between bindService and the connection callback, so onStart does not bind a
   * second time; onStop unbinds when either this or serviceBound is set.
   */
  private boolean bindPending;
  /**
   * Cache service delivered by cacheConnection; startCacheSync hands it to the adapter and
   * isCached uses it to test whether a URI's cached file exists.
   */
  AudioCacheService cacheService;
  boolean cacheBound;
  /**
   * Cleared in onStop and looked up again by updateSeekBar; the position receiver tests it before
   * writing, so a stopped screen ignores position broadcasts.
   */
  SeekBar seekBar;
  TextView timeCurrent;
  boolean busyFlag;
  /**
   * Cached title view; setting it to null in onStop or playTrack makes the next updateSeekBar
   * write the service's now-playing text again.
   */
  private TextView trackTitleView;
  private TextView totalTimeView;
  /**
   * Last text passed to setTrackTitle, kept even when the view is missing; saved across recreation
   * and written back into the title view by onCreate.
   */
  String statusText;

  // Set when the list must be synced with the service once it connects.
  boolean needsRestore;
  /**
   * Restored from saved state; when true, onCreate requests the playlist with maximum age 0, and
   * onPrepareDialog fills dialog 2 only while it is set.
   */
  boolean showingTrackInfo;
  /**
   * Vertical scroll of the info dialog, captured in onSaveInstanceState while the dialog shows and
   * read back with a default of 0.
   */
  int trackInfoScrollY;
  /**
   * Fields that fill dialog 2; fillTrackInfo writes them, onPrepareDialog reads them, and
   * onSaveInstanceState keeps them across recreation.
   */
  String trackInfoTitle;
  String trackInfoArtist;
  String trackInfoAlbum;
  String trackInfoYear;
  /**
   * Holds the stream status block (online state, listeners, bitrate) built by fillTrackInfo;
   * stored under the key "TrackInfoExtra".
   */
  String trackInfoShoutcast;
  /**
   * Holds the item's description, shown as the last row of dialog 2; stored under the key
   * "TrackInfoDescription".
   */
  String trackInfoExtra;
  /**
   * Metadata task currently running, kept so onDestroy can cancel it; postTrackInfo and
   * clearInfoTask drop the reference when it is done.
   */
  TrackInfoTask pendingLoadTask;
  /**
   * Item whose info is being fetched; saved as a Parcelable, and its presence after recreation
   * makes onCreate request the playlist with maximum age 0.
   */
  AudioItem pendingItem;
  // The stream URL whose status page last failed; it is not asked again.
  volatile String lastHtml;
  private View trackInfoView;
  /**
   * True when the resource arrays need the playlist manager; it picks manager loading over a
   * direct build, drives onRestart's reload, and decides whether the refresh menu item exists.
   */
  private boolean playlistExpandable;
  /**
   * Records that the spinner was wanted before the refresh item existed; onCreateOptionsMenu
   * applies it once the item is found, and it is saved across recreation.
   */
  private boolean progressPending;
  /**
   * Refresh item that carries the indeterminate progress view; null when the playlist is not
   * expandable or before the options menu is created.
   */
  private MenuItem refreshMenuItem;
  /**
   * One toast reused for shuffle and repeat messages, so quick repeated taps replace its text
   * instead of queueing several toasts.
   */
  private Toast toast;
  /**
   * Posts track-info results and fallbacks to the UI thread's message queue.
   */
  private final Handler handler = new Handler();

  private ServiceConnection audioConnection = new Audio108783ServiceConnection(this);
  private ServiceConnection cacheConnection = new Audio108783CacheConnection(this);
  /**
   * updateSeekBar posts this on the seek bar with a 1000 ms delay whenever the service is playing
   * this playlist.
   */
  Runnable progressUpdater = new Audio108783ProgressUpdater(this);
  /**
   * Drives the blinking elapsed time while paused; started by startBlink and stopped by stopBlink,
   * which also leaves the time visible.
   */
  PeriodicRunner blinker = new PeriodicRunner(new Audio108783BlinkTask(this));
  /**
   * Current cache-state refresh; startCacheSync cancels the previous one before starting a new
   * task, and onStop cancels and drops it.
   */
  private CacheRefreshTask8 syncTask;
  /**
   * Each receiver field is non-null only while registered, which lets onStart register once per
   * start and onStop skip receivers never set.
   */
  private AudioServiceReceiver audioServiceReceiver;
  private PlaylistManagerReceiver playlistManagerReceiver;
  private SetRingtoneReceiver setRingtoneReceiver;
  private AudioCacheServiceReceiver cacheReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.audio_list);

    // Once the stub has been inflated it is gone from the view tree and findViewById returns null,
    // so the check skips a second inflation.
    ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
    if(stub != null)
    {
      stub.setLayoutResource(R.layout.music_controls);
      // NO_ID keeps the inflated layout's own ids, so later lookups such as R.id.play and
      // R.id.seekbar find the controls.
      stub.setInflatedId(View.NO_ID);
      stub.inflate();
    }

    // All six controls share onClick; any id missing from the layout is skipped rather than
    // failing.
    for(int id : new int[] { R.id.play, R.id.pause, R.id.prev, R.id.next, R.id.indicator_shuffle_box, R.id.indicator_repeat_box })
    {
      View v = findViewById(id);
      if(v != null)
        v.setOnClickListener(this);
    }

    if(themeId == -1)
      themeId = ActionBarHelper.getThemeId((Context) this);

    if(getSupportActionBar() != null)
    {
      ActionBarHelper.setupActionBar(getSupportActionBar(), false, sHomeAsUp.shouldUseHomeAsUp(this, "classic"));
      ActionBarHelper.applyTheme(this, getSupportActionBar(), themeId);
    }

    ListView lv = getListView();
    // A long press on a row opens the context menu built in onCreateContextMenu.
    registerForContextMenu(lv);

    boolean forceReload = false;
    // Restores the track-info state and the title text; a pending info item forces a fresh
    // playlist load further down.
    if(savedInstanceState != null)
    {
      showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      lastHtml = savedInstanceState.getString("LastBad7Html");
      // A non-null pending item means a fetch was running when the previous instance went away.
      pendingItem = savedInstanceState.getParcelable("GettingTrackInfo");
      forceReload = pendingItem != null;
      trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      trackInfoShoutcast = savedInstanceState.getString("TrackInfoExtra");
      trackInfoExtra = savedInstanceState.getString("TrackInfoDescription");
      trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      statusText = savedInstanceState.getString("StatusText");
      if(statusText != null)
        setTrackTitle(statusText);
      // Restored so onCreateOptionsMenu can put the spinner back once the refresh item exists.
      progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
    }

    // When expandable and nothing is running, a load is requested with maximum age 0 if track info
    // must be restored, otherwise with 86,400,000 ms, which is 24 hours.
    playlistExpandable = Playlist.isExpandable(this, R.array.Audio108783_track_types, R.array.Audio108783_track_files);
    // A load or expansion already under way is left to finish, since its broadcast will deliver
    // the playlist; only an expansion shows the spinner.
    if(Audio108783_PlaylistManager.isLoadingOrExpanding(this))
    {
      if(Audio108783_PlaylistManager.isExpanding(this))
        showProgressAction();
    }
    else if(playlistExpandable)
      loadPlaylist((showingTrackInfo || forceReload) ? 0 : 86400000L);
    else
    {
      // Non-expandable arrays are built synchronously, so the list and both indicators can be set
      // up at once instead of waiting for a broadcast.
      playlist = newPlaylist().setResources(this, R.array.Audio108783_track_files, R.array.Audio108783_track_titles,
          R.array.Audio108783_track_descriptions, R.array.Audio108783_track_types).build();
      bindList(lv);
      updateShuffleIndicator(getPlaylistMode());
      updateRepeatIndicator(getRepeatMode());
    }

    // Volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    ActivityHooks.onActivityCreated(this, (LinearLayout)findViewById(R.id.contentLayout));
    StatusBarHelper.apply(this);
  }

  /**
   * Starts a builder carrying the fixed id, automatic loading, the owner class name and the stored
   * shuffle and repeat values; callers either add the resource arrays or build it as an empty
   * shell.
   */
  private PlaylistExpander newPlaylist()
  {
    return new PlaylistExpander(this).setId(PLAYLIST_ID).setLoadMode(PlaylistLoadMode.AUTOMATIC)
        .setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode()).setOwnerClass(getClass().getName());
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    ActivityHooks.onActivityStarted(this);
    ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);

    // Binds only when neither bound nor waiting, so starting again before the connection arrives
    // does not stack bindings; the intent carries the START action and player type 0.
    if(!serviceBound && !bindPending)
    {
      bindPending = true;
      Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
      intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
      bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
    }

    // Each receiver is created and registered at most once per start; filter expands one prefix
    // with every event name.
    if(audioServiceReceiver == null)
    {
      audioServiceReceiver = new AudioServiceReceiver();
      registerReceiver(audioServiceReceiver, filter("com.mivorio.dev530702.app559216.broadcast.", "STATE_CHANGED",
          "NOW_PLAYING_TEXT_CHANGED", "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"));
    }
    if(setRingtoneReceiver == null)
    {
      setRingtoneReceiver = new SetRingtoneReceiver();
      registerReceiver(setRingtoneReceiver, filter("com.mivorio.dev530702.app559216.SetRingtoneService.", "RINGTONE_SET", "ERROR"));
    }
    if(playlistManagerReceiver == null)
    {
      playlistManagerReceiver = new PlaylistManagerReceiver();
      registerReceiver(playlistManagerReceiver, filter(ACTION + "broadcast.", "PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED",
          "PLAYLIST_SAVED", "PLAYLIST_EXPANDED", "ERROR"));
    }

    // The cache service is bound on every start and unbound in onStop.
    bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
    if(cacheReceiver == null)
    {
      cacheReceiver = new AudioCacheServiceReceiver();
      registerReceiver(cacheReceiver, filter("com.mivorio.dev530702.app559216.AudioCache.broadcast.", "STATUS_CHANGE", "DELETED"));
    }

    // Refreshes the controls now; the seek bar stays disabled until the service is connected and
    // playing this playlist.
    updateSeekBar();
  }

  /**
   * Builds a filter matching prefix plus each action, for example the broadcast prefix with
   * "ERROR" matches prefix + "ERROR"; the DEFAULT category is added as well.
   */
  private static IntentFilter filter(String prefix, String... actions)
  {
    IntentFilter filter = new IntentFilter();
    for(String action : actions)
      filter.addAction(prefix + action);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    return filter;
  }

  // Reconciles the rows' cache states with the two services, then redraws the list.
  void startCacheSync()
  {
    // Only one sync runs at a time; an older task is cancelled before the new one starts.
    if(syncTask != null)
      syncTask.cancel(true);
    PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
    // Gives the adapter the current cache service, possibly null, and redraws the rows before the
    // background refresh finishes.
    if (adapter != null) {
      adapter.cacheService = cacheService;
      adapter.notifyDataSetChanged();
    }
    syncTask = new CacheRefreshTask8();
    syncTask.activity = this;
    syncTask.execute();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // On return to the screen, status EXPANDED triggers a new expansion and SAVED a load with the
    // 24-hour maximum age; any other status does nothing.
    if(playlistExpandable)
    {
      ActivityHooks.onActivityRestarted();
      PlaylistStatus status = Audio108783_PlaylistManager.getStatus(this);
      if(status == PlaylistStatus.EXPANDED)
        expandPlaylist();
      else if(status == PlaylistStatus.SAVED)
        loadPlaylist(86400000L);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    ActivityHooks.onActivityResumed(this);
  }

  @Override
  protected void onPause()
  {
    // The list position and player state are saved on every pause, so bindList can restore the
    // scroll later.
    ActivityHooks.onActivityPaused(this);
    super.onPause();
    saveListPosition();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Skipped while the manager is already saving or expanding; an expansion request itself
    // carries SAVE_AFTER_EXPANDING.
    if(playlistExpandable && !Audio108783_PlaylistManager.isSavingOrExpanding(this))
      savePlaylist();
    if(syncTask != null)
    {
      syncTask.cancel(true);
      syncTask = null;
    }
    // Unbinds whether connected or still waiting, and resets both flags so the next onStart binds
    // again.
    if(serviceBound || bindPending)
    {
      unbindService(audioConnection);
      serviceBound = false;
      bindPending = false;
    }
    // Removes each registered receiver and clears its field, so onStart registers fresh ones next
    // time.
    for(BroadcastReceiver r : new BroadcastReceiver[] { audioServiceReceiver, setRingtoneReceiver, playlistManagerReceiver, cacheReceiver })
      if(r != null)
        unregisterReceiver(r);
    audioServiceReceiver = null;
    setRingtoneReceiver = null;
    playlistManagerReceiver = null;
    cacheReceiver = null;
    unbindService(cacheConnection);
    cacheService = null;
    // Dropping these views makes setTrackTitle and updateSeekBar look them up again after the
    // screen restarts.
    trackTitleView = null;
    seekBar = null;
    stopBlink();
    // Removes the spinner view and clears progressPending, so a stopped screen does not restore it
    // from the flag.
    hideProgressAction();
    ActivityHooks.onActivityStopped(this);
  }

  @Override
  protected void onDestroy()
  {
    ActivityHooks.onActivityDestroyed(this);
    super.onDestroy();
    // A fetch still running is cancelled and its reference and item dropped before the screen is
    // gone.
    if(pendingLoadTask != null)
    {
      pendingLoadTask.cancel(true);
      pendingLoadTask = null;
    }
    pendingItem = null;
    audioService = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // The pending item is written only when set; onCreate reads a missing key as no fetch in
    // progress.
    super.onSaveInstanceState(outState);
    if(pendingItem != null)
      outState.putParcelable("GettingTrackInfo", pendingItem);
    outState.putString("LastBad7Html", lastHtml);
    outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
    // The scroll offset is read from the live dialog only while it shows; otherwise no scroll key
    // is written and onCreate falls back to 0.
    if(showingTrackInfo && trackInfoView != null)
    {
      View scrollView = trackInfoView.findViewById(R.id.scrollview);
      if(scrollView != null)
        outState.putInt("TrackInfoScrollY", trackInfoScrollY = scrollView.getScrollY());
    }
    outState.putString("TrackInfoTitle", trackInfoTitle);
    outState.putString("TrackInfoArtist", trackInfoArtist);
    outState.putString("TrackInfoAlbum", trackInfoAlbum);
    outState.putString("TrackInfoYear", trackInfoYear);
    // The status block goes under "TrackInfoExtra" and the description under
    // "TrackInfoDescription"; onCreate reads them back with the same pairing.
    outState.putString("TrackInfoExtra", trackInfoShoutcast);
    outState.putString("TrackInfoDescription", trackInfoExtra);
    outState.putBoolean("StartProgressWhenActionReady", progressPending);
    outState.putString("StatusText", statusText);
  }

  @Override
  public void onBackPressed()
  {
    ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }

  // Playlist manager requests. The answers arrive as broadcasts to PlaylistManagerReceiver.

  private void loadPlaylist(long maxAge)
  {
    // Asks the manager to load the saved file; maxAge is in milliseconds, 0 or 86,400,000 from the
    // callers here. PLAYLIST_LOADED or PLAYLIST_NOT_LOADED comes back, and the second one triggers
    // expandPlaylist.
    Intent intent = new Intent(ACTION + "action.LOAD", null, this, Audio108783_PlaylistManager.class);
    intent.putExtra(EXTRA + "FILENAME", PLAYLIST_FILENAME);
    intent.putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
    startService(intent);
  }

  /**
   * Builds an empty shell with this playlist's id and settings, hands it to the manager as the
   * current playlist, then sends the four resource array ids so the manager fills and saves it.
   * The spinner stays until PLAYLIST_EXPANDED or an ERROR with status ERROR_EXPANDING arrives. If
   * the builder returns null, a toast shows and the list is bound with whatever playlist is held.
   */
  final void expandPlaylist()
  {
    Playlist shell = newPlaylist().build();
    if(shell == null)
    {
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      bindList(getListView());
      return;
    }
    Audio108783_PlaylistManager.setCurrentPlaylist(shell);
    Intent intent = new Intent(ACTION + "action.EXPAND", null, getApplicationContext(), Audio108783_PlaylistManager.class);
    intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio108783_track_files);
    intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio108783_track_titles);
    intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio108783_track_descriptions);
    intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio108783_track_types);
    intent.putExtra(EXTRA + "FILENAME", PLAYLIST_FILENAME);
    intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
    startService(intent);
    showProgressAction();
  }

  final void savePlaylist()
  {
    Intent intent = new Intent(ACTION + "action.SAVE", null, this, Audio108783_PlaylistManager.class);
    intent.putExtra(EXTRA + "FILENAME", PLAYLIST_FILENAME);
    // The manager takes the playlist to save from its static current playlist, so it is set before
    // the service is started.
    Audio108783_PlaylistManager.setCurrentPlaylist(playlist);
    startService(intent);
  }

  // Installs a playlist the manager loaded or expanded.
  void takePlaylist(Playlist p)
  {
    // Decided before playlist is replaced: the service is given the new list only if it has none
    // or still plays a playlist with this one's identity.
    boolean rebind = audioService != null && (audioService.getPlaylist() == null || audioService.getPlaylist().isSamePlaylist(playlist));
    RepeatMode repeat = getRepeatMode();
    PlayOrder order = getPlaylistMode();
    playlist = p;
    // The loaded playlist keeps whatever order and repeat it was saved with, so the stored
    // preferences are applied over them.
    playlist.setRepeatMode(repeat);
    playlist.setPlayOrder(order);
    // Runs before the rebind below and copies the service's current track and player state into
    // the new playlist where it can.
    syncServicePlaylist(playlist);
    bindList(getListView());
    updateShuffleIndicator(order);
    updateRepeatIndicator(repeat);
    if(rebind)
    {
      audioService.setPlaylist(playlist);
      audioService.updatePlaylist();
    }
    updateSeekBar();
  }

  // Creates the adapter once, later swaps its playlist; restores the saved scroll position.
  void bindList(ListView lv)
  {
    if(lv == null)
      return;
    // The first call creates the adapter with the row layout and cache service; later calls only
    // swap its playlist, keeping the same adapter.
    if(getListAdapter() == null)
      setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio108783, cacheService));
    else
      ((PlaylistAdapter) getListAdapter()).setPlaylist(playlist);
    SharedPreferences sp = getPreferences(0);
    // Restores the scroll written by saveListPosition on the last pause; with nothing stored it
    // scrolls to row 0 at offset 0.
    lv.setSelectionFromTop(sp.getInt("listIndex", 0), sp.getInt("listTop", 0));
    // needsRestore asks to start track 0 when the service is stopped, or paused on a different
    // playlist; it is cleared once checked, so one request starts playback at most once.
    if(needsRestore && playlist != null && audioService != null)
    {
      if(audioService.isStopped() || (audioService.isPaused() && !playlist.isSamePlaylist(audioService.getPlaylist())))
        playTrack(0);
      needsRestore = false;
    }
  }

  private void saveListPosition()
  {
    // Example: row 12 first visible and scrolled 30 px under the top stores listIndex 12 and
    // listTop -30; with no child row listTop is 0.
    View v = getListView().getChildAt(0);
    SharedPreferences.Editor se = getPreferences(0).edit();
    se.putInt("listIndex", getListView().getFirstVisiblePosition());
    se.putInt("listTop", (v == null) ? 0 : v.getTop());
    if(playlist != null)
    {
      se.putString("playerState", playlist.getPlayerState().name());
      se.putInt("currentTrack", playlist.getCurrentIndex());
    }
    // commit writes synchronously, so a bindList right after reads the new position.
    se.commit();
  }

  // Hands a loaded playlist to the service, keeping the service's current track where it can.
  void syncServicePlaylist(Playlist newPlaylist)
  {
    if(audioService == null || newPlaylist == null)
      return;
    Playlist servicePlaylist = audioService.getPlaylist();
    if(servicePlaylist != null)
    {
      // When the service holds exactly this screen's current playlist, only the player state is
      // copied; otherwise only a playlist with the same identity is touched, and a foreign one
      // stays in the service unchanged.
      if(!servicePlaylist.isIdentical(playlist))
      {
        if(!servicePlaylist.isSamePlaylist(newPlaylist))
          return;
        // The service's index is trusted only while it still points at the item the service plays;
        // otherwise the playing item is searched in the new list, first as an item, then by URI.
        // Example: index 4 holds another item and the playing one sits at 7 in the new list, so 7
        // is used.
        int index = servicePlaylist.getCurrentIndex();
        AudioItem current = audioService.getCurrentItem();
        if(index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), current))
        {
          index = -1;
          if(current != null)
          {
            index = newPlaylist.indexOfItem(current);
            if(index == -1)
              index = newPlaylist.indexOfUri(current.getUri());
          }
        }
        // An index that stays -1 or out of range leaves the new playlist's own position untouched.
        if(newPlaylist.isValidIndex(index))
          newPlaylist.setCurrentIndex(index);
      }
      // Copied whenever the service had a playlist, including the identical case above.
      newPlaylist.setPlayerState(audioService.getState());
    }
    // Also reached when the service had no playlist, which installs the new one as it is.
    audioService.setPlaylist(newPlaylist);
    audioService.updatePlaylist();
  }

  // Playback

  void playTrack(int position)
  {
    // Moves the list cursor first, so the playlist handed to the service already points at the
    // tapped row.
    if(playlist != null)
      playlist.setCurrentIndex(position);
    AudioItem item = (AudioItem) getListAdapter().getItem(position);
    // Nothing is sent when the row has no item or the service is not connected; the cursor change
    // above still stands.
    if(item != null && audioService != null)
    {
      audioService.setPlaylist(playlist);
      audioService.updatePlaylist();
      audioService.setResumePosition(false);
      Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
      intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", position);
      // The play request goes through startService with the row's index, so the service is
      // started, not only bound.
      startService(intent);
      // Clearing the title view makes the next updateSeekBar write the new now-playing text.
      trackTitleView = null;
      if(!serviceBound)
      {
        bindPending = true;
        bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
      }
      else
        updateSeekBar();
    }
  }

  @Override
  protected void onListItemClick(ListView lv, View v, int position, long id)
  {
    // Negative positions are not played; the superclass still receives the click.
    if(position >= 0)
      playTrack(position);
    super.onListItemClick(lv, v, position, id);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    // Play installs this playlist in the service, then sends its current index, or 0 when there is
    // no playlist, with player type 0.
    if(audioService != null && id == R.id.play)
    {
      audioService.setPlaylist(playlist);
      audioService.updatePlaylist();
      Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
      intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
      intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
      startService(intent);
    }
    else if(audioService != null && id == R.id.pause)
      startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
    else if(id == R.id.prev || id == R.id.next)
    {
      // The service moves only while it plays this playlist; otherwise only the list's cursor moves.
      if(isPlayingPlaylist())
        startService(new Intent(id == R.id.prev ? audioService.getPreviousAction() : audioService.getNextAction(), null, this, audioService.getClass()));
      else if(playlist != null)
      {
        // Without the service playing this list, previous and next only move the playlist's cursor
        // and redraw the rows; MANUAL tells next the move came from the user.
        if(id == R.id.prev)
          playlist.previous();
        else
          playlist.next(AdvanceMode.MANUAL);
        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
      }
      else
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
    }
    else if(id == R.id.indicator_shuffle_box)
    {
      boolean on = getPlaylistMode() == PlayOrder.SEQUENTIAL;
      // SEQUENTIAL becomes SHUFFLE and any other order becomes SEQUENTIAL, each with its own
      // toast.
      setPlaylistMode(on ? PlayOrder.SHUFFLE : PlayOrder.SEQUENTIAL, getString(on ? R.string.audio_shuffle_is_on : R.string.audio_shuffle_is_off));
    }
    else if(id == R.id.indicator_repeat_box)
    {
      // OFF, ONE_TRACK, ALL_TRACKS, then OFF again.
      switch(getRepeatMode())
      {
      case OFF:
        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
        break;
      case ONE_TRACK:
        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
        break;
      default:
        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
      }
    }
  }

  /**
   * True only when the service and playlist both exist and the service's playlist has this
   * playlist's identity; receivers, buttons and the seek bar use it to ignore other playback.
   */
  final boolean isPlayingPlaylist()
  {
    return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
  }

  // Looks the seek bar up again (onStop clears it); enabled only while the service plays this playlist.
  final void updateSeekBar()
  {
    // Looked up on every call because onStop clears the reference.
    seekBar = (SeekBar)findViewById(R.id.seekbar);
    if(seekBar == null)
      return;
    if(!isPlayingPlaylist())
    {
      seekBar.setEnabled(false);
      return;
    }
    seekBar.setEnabled(true);
    // With no track loaded the bar is zeroed but left enabled; with one, the duration sets the
    // maximum and negative positions are shown as 0.
    if(audioService.isTrackLoaded())
    {
      seekBar.setMax(audioService.getDuration());
      if(trackTitleView == null)
        setTrackTitle(audioService.getNowPlayingText());
      int position = audioService.getPosition();
      seekBar.setProgress(Math.max(position, 0));
      setCurrentTime(TimeFormatter.format(Math.max(position, 0)));
      setTotalTime(TimeFormatter.format(Math.max(audioService.getDuration(), 0)));
      // Schedules the progress updater one second later only while playing, so a paused track's
      // bar stays still.
      if(audioService.isPlaying())
        seekBar.postDelayed(progressUpdater, 1000);
    }
    else
      seekBar.setProgress(0);
    // A new seek listener is attached on each pass, replacing the previous one.
    seekBar.setOnSeekBarChangeListener(new Audio108783SeekListener(this));
    updatePlayPauseButtons(audioService.isPlaying());
  }

  void resetSeekBar()
  {
    // Unlike updateSeekBar, an existing seek bar reference is kept and only looked up when
    // missing.
    if(seekBar == null)
      seekBar = (SeekBar)findViewById(R.id.seekbar);
    if(seekBar != null)
      seekBar.setProgress(0);
    setCurrentTime("0:00");
  }

  // Pause shows only while playing this playlist; play otherwise.
  void updatePlayPauseButtons(boolean playing)
  {
    // A service playing another playlist still shows the play button here.
    playing = playing && isPlayingPlaylist();
    View play = findViewById(R.id.play);
    View pause = findViewById(R.id.pause);
    if(play != null)
      play.setVisibility(playing ? View.GONE : View.VISIBLE);
    if(pause != null)
      pause.setVisibility(playing ? View.VISIBLE : View.GONE);
  }

  void startBlink()
  {
    blinker.start();
  }

  void stopBlink()
  {
    // Stopping the blinker can leave the elapsed time in either phase, so it is forced visible
    // afterwards.
    blinker.stop();
    if(timeCurrent != null)
      timeCurrent.setVisibility(View.VISIBLE);
  }

  final void setTrackTitle(String title)
  {
    statusText = title;
    if(trackTitleView == null)
      trackTitleView = (TextView)findViewById(R.id.track_title);
    if(trackTitleView != null)
      trackTitleView.setText(title);
  }

  private void setTotalTime(String time)
  {
    if(totalTimeView == null)
      totalTimeView = (TextView)findViewById(R.id.time_total);
    if(totalTimeView != null)
      totalTimeView.setText(time);
  }

  final void setCurrentTime(String time)
  {
    if(timeCurrent == null)
      timeCurrent = (TextView)findViewById(R.id.time_current);
    if(timeCurrent != null)
      timeCurrent.setText(time);
  }

  static String formatTime(int milliseconds)
  {
    return TimeFormatter.format(milliseconds);
  }

  // Shuffle and repeat, stored in the AudioActivity preferences.

  final PlayOrder getPlaylistMode()
  {
    // Stored as the enum name; SEQUENTIAL is the default when nothing has been stored.
    return PlayOrder.valueOf(getSharedPreferences(PREFS, 0).getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
  }

  final RepeatMode getRepeatMode()
  {
    // Stored as the enum name; OFF is the default when nothing has been stored.
    return RepeatMode.valueOf(getSharedPreferences(PREFS, 0).getString("REPEAT_MODE", RepeatMode.OFF.name()));
  }

  // The service's playlist is reshuffled only when its order differs, so a shared list is not shuffled twice.
  private void setPlaylistMode(PlayOrder order, String message)
  {
    if(playlist != null)
    {
      // The local playlist is reshuffled every time SHUFFLE is set, including from the menu when
      // shuffle was already on.
      playlist.setPlayOrder(order);
      if(order == PlayOrder.SHUFFLE)
        playlist.shuffle();
    }
    Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
    if(servicePlaylist != null)
    {
      servicePlaylist.setPlayOrder(order);
      // With no local playlist the service's list is always shuffled; with one, only when its
      // order differs from the local order.
      if(order == PlayOrder.SHUFFLE && (playlist == null || !servicePlaylist.hasSameOrder(playlist)))
        servicePlaylist.shuffle();
    }
    updateShuffleIndicator(order);
    // Written after both playlists are updated; onPrepareOptionsMenu reads it back to check the
    // matching menu item.
    getSharedPreferences(PREFS, 0).edit().putString("PLAYLIST_MODE", order.name()).commit();
    showToast(message);
  }

  private void setRepeatMode(RepeatMode mode, String message)
  {
    // Service and local playlist get the mode separately, then the indicator and preferences; menu
    // callers pass a null message and get no toast.
    if(audioService != null)
      audioService.setRepeatMode(mode);
    if(playlist != null)
      playlist.setRepeatMode(mode);
    updateRepeatIndicator(mode);
    getSharedPreferences(PREFS, 0).edit().putString("REPEAT_MODE", mode.name()).commit();
    showToast(message);
  }

  private void updateShuffleIndicator(PlayOrder order)
  {
    ImageView iv = (ImageView)findViewById(R.id.indicator_shuffle);
    if(iv != null)
      iv.setImageResource(order == PlayOrder.SHUFFLE ? R.drawable.ic_indicator_shuffle_on : R.drawable.ic_indicator_shuffle_off);
  }

  private void updateRepeatIndicator(RepeatMode mode)
  {
    ImageView iv = (ImageView)findViewById(R.id.indicator_repeat);
    if(iv != null)
      iv.setImageResource(mode == RepeatMode.ONE_TRACK ? R.drawable.ic_indicator_repeat_one
          : mode == RepeatMode.ALL_TRACKS ? R.drawable.ic_indicator_repeat_all : R.drawable.ic_indicator_repeat_off);
  }

  private void showToast(String message)
  {
    // Null or empty messages, as passed by the menu handlers, show nothing.
    if(message == null || message.length() == 0)
      return;
    if(toast == null)
      toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    toast.setText(message);
    toast.show();
  }

  // Menus

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // The share provider gets an intent built from the playback text at the moment the menu is
    // created.
    getSupportMenuInflater().inflate(R.menu.audio_list_options_menu, menu);
    MenuItem share = menu.findItem(R.id.share);
    if(share != null && share.getActionProvider() instanceof ShareActionProvider)
    {
      ShareActionProvider provider = (ShareActionProvider) share.getActionProvider();
      provider.setShareHistoryFileName("share_history.xml");
      provider.setShareIntent(createShareIntent());
    }
    getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
    // Refresh exists only for expandable playlists; a spinner asked for earlier is applied now
    // that the item is known.
    if(playlistExpandable)
    {
      refreshMenuItem = menu.findItem(R.id.refresh);
      if(progressPending)
        showProgressAction();
    }
    else
    {
      refreshMenuItem = null;
      menu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // Marks the radio item matching the stored shuffle and repeat values each time the menu opens.
    check(menu, R.id.shuffle_mode, getPlaylistMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
    RepeatMode mode = getRepeatMode();
    check(menu, R.id.repeat_mode, mode == RepeatMode.ONE_TRACK ? R.id.repeat_mode_single
        : mode == RepeatMode.ALL_TRACKS ? R.id.repeat_mode_all : R.id.repeat_mode_off);
    return super.onPrepareOptionsMenu(menu);
  }

  private static void check(Menu menu, int submenuId, int itemId)
  {
    // Walks item, submenu, then child item, and does nothing when any step is missing.
    MenuItem item = menu.findItem(submenuId);
    SubMenu sub = item != null ? item.getSubMenu() : null;
    MenuItem mi = sub != null ? sub.findItem(itemId) : null;
    if(mi != null)
      mi.setChecked(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    if(id == R.id.stop)
    {
      if(audioService != null)
        startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
    }
    else if(id == R.id.refresh)
    {
      // The scroll position is saved before expanding, so the rebuilt list can return to it.
      saveListPosition();
      expandPlaylist();
    }
    else if(id == R.id.share)
      startActivity(createShareIntent());
    else if(id == R.id.shuffle_mode_on || id == R.id.shuffle_mode_off)
      setPlaylistMode(id == R.id.shuffle_mode_on ? PlayOrder.SHUFFLE : PlayOrder.SEQUENTIAL, null);
    else if(playlist != null && id == R.id.repeat_mode_off)
      setRepeatMode(RepeatMode.OFF, null);
    else if(playlist != null && id == R.id.repeat_mode_single)
      setRepeatMode(RepeatMode.ONE_TRACK, null);
    else if(playlist != null && id == R.id.repeat_mode_all)
      setRepeatMode(RepeatMode.ALL_TRACKS, null);
    else if(id == R.id.goto_current_track)
    {
      // Scrolls to the current track only when the service plays this playlist and the playlist
      // has an index.
      if(isPlayingPlaylist() && playlist.getCurrentIndex() != -1)
        getListView().setSelection(playlist.getCurrentIndex());
      else
        Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
    }
    else if(id == R.id.about)
      showDialog(DIALOG_ABOUT);
    else
      return ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    return true;
  }

  private void showProgressAction()
  {
    // Before the menu item exists only the wish is recorded in progressPending; once it exists the
    // item gets the indeterminate progress layout and the flag is cleared.
    progressPending = refreshMenuItem == null;
    if(refreshMenuItem != null)
      refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
  }

  final void hideProgressAction()
  {
    if(refreshMenuItem != null)
      refreshMenuItem.setActionView(null);
    progressPending = false;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The row index becomes the id of every added item, so onContextItemSelected can find the
    // track again.
    int index = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
    // Rows outside the playlist, or a missing playlist, get no extra items.
    if(playlist == null || !playlist.isValidIndex(index))
      return;
    AudioItem item = playlist.getItem(index);
    if(item != null)
    {
      menu.setHeaderTitle(item.getTitle());
      menu.add(MENU_TRACK_INFO, index, 0, R.string.audio_context_menu_track_info);
    }
    else
      menu.setHeaderTitle(R.string.audio_context_menu_title);
    // The ringtone entry appears only on devices counted as phones; setAsRingtone checks again for
    // the menu path.
    if(hasTelephony())
      menu.add(MENU_RINGTONE, index, 0, R.string.audio_context_menu_ringtone);
    menu.add(MENU_NOTIFICATION, index, 0, R.string.audio_context_menu_notification_sound);
    menu.add(MENU_ALARM, index, 0, R.string.audio_context_menu_alarm_sound);
    menu.add(MENU_SHARE, index, 0, R.string.audio_context_menu_share);
  }

  @Override
  public boolean onContextItemSelected(android.view.MenuItem item)
  {
    int index = item.getItemId();
    // track is null when there is no playlist or the index is out of range; each branch below
    // copes with null.
    AudioItem track = (playlist != null && playlist.isValidIndex(index)) ? playlist.getItem(index) : null;
    switch(item.getGroupId())
    {
    case MENU_RINGTONE:
      setAsRingtone(track, RingtoneManager.TYPE_RINGTONE);
      return true;
    case MENU_NOTIFICATION:
      setAsRingtone(track, RingtoneManager.TYPE_NOTIFICATION);
      return true;
    case MENU_ALARM:
      setAsRingtone(track, RingtoneManager.TYPE_ALARM);
      return true;
    case MENU_SHARE:
      if(track != null)
        startActivity(shareIntent(buildListeningText(track)));
      else
        Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
      return true;
    case MENU_TRACK_INFO:
      // onPrepareDialog starts the fetch for the remembered item.
      if(track != null)
      {
        pendingItem = track;
        showDialog(DIALOG_LOADING_TRACK_INFO);
      }
      return true;
    default:
      return super.onContextItemSelected(item);
    }
  }

  // Ringtone, notification or alarm sound through SetRingtoneService; the outcome comes back as broadcasts.
  private void setAsRingtone(AudioItem track, int type)
  {
    // Checks run in order and the first failure shows its toast: storage, playlist, item, live
    // stream, then ringtone on a device without telephony. Otherwise the service gets the item,
    // the playlist folder and the RingtoneManager type.
    if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
      Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
    else if(playlist == null)
      Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
    else if(track == null)
      Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
    else if(track.getSpec().isLiveStream())
      Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type)), Toast.LENGTH_LONG).show();
    else if(type == RingtoneManager.TYPE_RINGTONE && !hasTelephony())
      Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
    else
    {
      Intent intent = new Intent(this, SetRingtoneService.class);
      intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", track);
      intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
      intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", type);
      startService(intent);
    }
  }

  private String ringtoneTypeName(int type)
  {
    return getString(type == RingtoneManager.TYPE_RINGTONE ? R.string.ringtone
        : type == RingtoneManager.TYPE_NOTIFICATION ? R.string.notification_sound : R.string.alarm_sound);
  }

  // No TelephonyManager counts as a phone; only PHONE_TYPE_NONE does not.
  private boolean hasTelephony()
  {
    TelephonyManager tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    return tel == null || tel.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
  }

  // Share: the service's now-playing text, else the playlist's current item, else the screen's title.
  private Intent createShareIntent()
  {
    // Example: now-playing "Song" on a remote item gives listening_to for "Song", then a space and
    // the URI; the no_track placeholder counts as no title. Without a loaded track the playlist's
    // current item is used.
    String text = "";
    if(audioService != null && audioService.isTrackLoaded())
    {
      String title = audioService.getNowPlayingText();
      if(title != null && title.length() > 0 && !title.equals(getString(R.string.no_track)))
        text = getString(R.string.listening_to, title);
      AudioItem item = audioService.getCurrentItem();
      if(item != null && item.isRemote())
        text += (text.length() > 0 ? " " : "") + item.getUri();
    }
    else if(playlist != null && playlist.getCurrentIndex() != -1)
      text = buildListeningText(playlist.getCurrentItem());
    return shareIntent(text);
  }

  private Intent shareIntent(String text)
  {
    // Empty text falls back to listening to the screen's title.
    if(text.length() == 0)
      text = getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeId));
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    return intent;
  }

  // "title (artist, album, year)" with the URI of a remote item appended, as "listening to".
  private String buildListeningText(AudioItem item)
  {
    // Example: title "Song", artist "Band", empty album and year "Y" give "Song (Band, Y)", with "
    // " and the URI appended for a remote item. Without a title only the URI is used, and with
    // neither the wrapped text is empty.
    StringBuilder sb = new StringBuilder();
    String title = item.getTitle();
    if(title != null && title.length() > 0)
    {
      sb.append(title);
      String parts = "";
      for(String s : new String[] { item.getArtist(), item.getAlbum(), item.getYear() })
        if(s != null && s.length() > 0)
          parts += (parts.length() > 0 ? ", " : "") + s;
      if(parts.length() > 0)
        sb.append(" (").append(parts).append(")");
      if(item.isRemote())
        sb.append(" ").append(item.getUri());
    }
    else if(item.getUri() != null)
      sb.append(item.getUri());
    return getString(R.string.listening_to, sb.toString());
  }

  // Track info: dialog 3 while loading, dialog 2 shows the fields.

  boolean isCached(String uri)
  {
    // True only when a cache service is bound, the URI is non-empty and the file at its cached
    // path exists.
    return cacheService != null && uri != null && uri.length() > 0 && new File(cacheService.getCachedPath(uri)).exists();
  }

  // Stream status into the info fields; the song title follows the item title.
  void fillTrackInfo(AudioItem item, TrackInfo2 info)
  {
    // Uses the platform line separator; the song title, when present, follows the item title after
    // a blank line.
    String nl = System.getProperty("line.separator");
    trackInfoTitle = item.getTitle();
    trackInfoShoutcast = "";
    // The status block is built only for real info; the shared empty instance is compared by
    // identity. Status 0 counts as offline, any other value as online.
    if(info != null && info != TrackInfo2.empty())
    {
      if(info.getSongTitle().length() > 0)
        trackInfoTitle += nl + nl + info.getSongTitle();
      trackInfoShoutcast = getString(info.getStatus() != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline) + nl
          + getString(R.string.metadata_current_listeners, info.getCurrentListeners(), info.getUniqueListeners()) + nl
          + getString(R.string.metadata_peak_listeners, info.getPeakListeners()) + nl
          + getString(R.string.metadata_max_listeners, info.getMaxListeners()) + nl
          + getString(R.string.metadata_bitrate, info.getBitrate());
    }
    // Artist, album and year are always blanked, so showRow hides their rows in dialog 2; the
    // description comes from the item.
    trackInfoArtist = "";
    trackInfoAlbum = "";
    trackInfoYear = "";
    trackInfoExtra = item.getDescription();
  }

  // Clears the request, then shows the result from the UI handler.
  void postTrackInfo(AudioItem item, TrackInfo2 info)
  {
    // Clearing first means onDestroy has nothing to cancel and a recreated screen does not restart
    // the fetch.
    pendingLoadTask = null;
    pendingItem = null;
    handler.post(new Audio108783ReadyTask(this, item, info));
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    switch(id)
    {
    case DIALOG_ABOUT:
      return AboutDialogFactory.createAboutDialog(this);
    case DIALOG_TRACK_INFO:
      // The inflated view is kept in trackInfoView, so onPrepareDialog and onSaveInstanceState can
      // reach its rows and scroll view.
      trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
      return new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
          .setPositiveButton(android.R.string.ok, new Audio108783ClickListener(this)).setOnCancelListener(new Audio108783DismissListener(this)).create();
    case DIALOG_LOADING_TRACK_INFO:
      ProgressDialog pd = new ProgressDialog(this);
      pd.setMessage(getString(R.string.getting_track_info));
      pd.setIndeterminate(true);
      // Cancelling the loading dialog goes to Audio108783CancelListener.
      pd.setOnCancelListener(new Audio108783CancelListener(this));
      return pd;
    default:
      return super.onCreateDialog(id);
    }
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);
    // Dialog 2 is filled from the stored fields every time it is shown, including after
    // recreation.
    if(id == DIALOG_TRACK_INFO && showingTrackInfo && trackInfoView != null)
    {
      TextView tv = (TextView)trackInfoView.findViewById(R.id.title_text);
      // An empty or missing title shows the track_has_no_title text instead of a blank line.
      tv.setText(trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));
      showRow(R.id.artist_heading, R.id.artist_line, R.id.artist_text, trackInfoArtist);
      showRow(R.id.album_heading, R.id.album_line, R.id.album_text, trackInfoAlbum);
      showRow(R.id.year_heading, R.id.year_line, R.id.year_text, trackInfoYear);
      showRow(R.id.shoutcast_heading, R.id.shoutcast_line, R.id.shoutcast_text, trackInfoShoutcast);
      // The scroll restore is posted to the scroll view only when the description row is visible.
      if(showRow(R.id.description_heading, R.id.description_line, R.id.description_text, trackInfoExtra))
      {
        ScrollView sv = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
        sv.post(new Audio108783ScrollTask(this, sv));
      }
    }
    else if(id == DIALOG_LOADING_TRACK_INFO)
    {
      // Three fetch paths: live streams use MetadataFetchTask on the URI, assets use MetadataTask
      // on an opened file descriptor, and everything else uses StreamLoadTask on the URI. Without
      // a pending item the error task is posted instead.
      AudioItem item = pendingItem;
      if(item == null)
        handler.post(new Audio108783TrackInfoError(this));
      else if(item.getSpec().isLiveStream())
      {
        // A stream whose status page failed before gets empty info straight away.
        if(item.getUri() != null && !item.getUri().equals(lastHtml))
        {
          MetadataFetchTask task = new MetadataFetchTask(new Audio108783ItemListener(this, item));
          pendingLoadTask = task;
          task.execute(item.getUri());
        }
        else
          postTrackInfo(item, TrackInfo2.empty());
      }
      else if(item.isAsset())
      {
        MetadataTask task = new MetadataTask(new Audio108783InfoCallback(this, item));
        pendingLoadTask = task;
        String folder = playlist != null ? playlist.getFolder() : null;
        try
        {
          // The asset path is folder/uri when the playlist has a folder, for example folder
          // "music" and URI "a.mp3" open "music/a.mp3"; otherwise the URI alone.
          task.execute(getAssets().openFd(folder != null && folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri()));
        }
        catch(IOException e)
        {
          // An asset that cannot be opened clears the request and posts Audio108783ReadyTask2 for
          // the item instead of a fetched result.
          pendingLoadTask = null;
          pendingItem = null;
          handler.post(new Audio108783ReadyTask2(this, item));
        }
      }
      else
      {
        StreamLoadTask task = new StreamLoadTask(new Audio108783InfoCallback(this, item));
        pendingLoadTask = task;
        task.execute(item.getUri());
      }
    }
  }

  // Shows heading, line and text of one info row when the text is set, hides all three otherwise.
  private boolean showRow(int headingId, int lineId, int textId, String text)
  {
    // Returns whether the row is shown; onPrepareDialog uses this for the description to decide on
    // the scroll restore.
    boolean show = text != null && text.length() > 0;
    int visibility = show ? View.VISIBLE : View.GONE;
    trackInfoView.findViewById(headingId).setVisibility(visibility);
    trackInfoView.findViewById(lineId).setVisibility(visibility);
    TextView tv = (TextView)trackInfoView.findViewById(textId);
    tv.setVisibility(visibility);
    if(show)
      tv.setText(text);
    return show;
  }

  // Members the helpers call, by the names they call them.

  // Stream status into the info fields.
  void setTrackInfo(AudioItem item, TrackInfo2 info)
  {
    // Same as fillTrackInfo, under the name the helpers call.
    fillTrackInfo(item, info);
  }

  // Stream info arrived: clear the request and show it.
  void handleStreamResolved(AudioItem item, TrackInfo2 info)
  {
    postTrackInfo(item, info);
  }

  /** Called once dialog 2 shows a stream's info; the fetch already brought all there is. */
  void requestTrackDetails(String id)
  {
  }

  /** Dialog 2 is filled from the info fields in onPrepareDialog, so there is nothing to prepare. */
  void prepareTrackInfoDialog()
  {
  }

  void stopInfoLoading()
  {
    // Drops only the pending item; a running task is left alone, and clearInfoTask drops its
    // reference.
    pendingItem = null;
  }

  void clearInfoTask()
  {
    pendingLoadTask = null;
  }

  // The service was paused when this screen connected: as the receiver does for Paused.
  void showPausedState()
  {
    updatePlayPauseButtons(false);
    startBlink();
  }

  void onAudioServiceReady()
  {
    // Shows pause only when the service reports Playing; updatePlayPauseButtons further requires
    // this playlist.
    updatePlayPauseButtons(audioService != null && audioService.getState() == PlayerState.Playing);
  }

  // A sync was asked for before the service connected: binding the list runs it now.
  void restorePlayback()
  {
    // bindList checks needsRestore and may start track 0.
    bindList(getListView());
  }

  void restoreTrackInfoDialog()
  {
    // Clears needsRestore, so a later bindList no longer starts track 0.
    needsRestore = false;
  }

  void onCacheServiceLost()
  {
    // isCached reports false until the cache service connects again.
    cacheService = null;
  }

  static boolean isTrackChecked(Audio108783 audio, String uri)
  {
    // Static form of isCached for callers holding the activity.
    return audio.isCached(uri);
  }

  /** Called when the service or the position changes; nothing here depends on it. */
  static void refreshPlaybackViews()
  {
  }

  // The flag handed to AudioService with this playlist.
  static boolean getPlaybackMode()
  {
    return sEnabled;
  }

  // Receivers, registered in onStart and removed in onStop.

  /** Player broadcasts, applied only while the service plays this playlist. */
  class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Broadcasts while the service plays another playlist, errors included, are dropped
      // entirely.
      if(!isPlayingPlaylist())
        return;
      String action = intent.getAction();
      if(action.endsWith(".STATE_CHANGED"))
      {
        // The STATE extra carries a PlayerState name.
        switch(PlayerState.valueOf(intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE")))
        {
        case Preparing:
          setTrackTitle(audioService.getNowPlayingText());
          updatePlayPauseButtons(true);
          stopBlink();
          resetSeekBar();
          break;
        case Stopped:
          resetSeekBar();
          updatePlayPauseButtons(false);
          stopBlink();
          // The title is blanked on stop unless it is empty already or shows the no_track
          // placeholder.
          if(statusText != null && !statusText.equals(getString(R.string.no_track)))
            setTrackTitle("");
          break;
        case Playing:
          updateSeekBar();
          updatePlayPauseButtons(true);
          stopBlink();
          break;
        case Paused:
          updatePlayPauseButtons(false);
          startBlink();
          break;
        default:
          break;
        }
        // Rows are redrawn after any state broadcast, so they follow the service's new state.
        BaseAdapter adapter = (BaseAdapter)getListAdapter();
        if(adapter != null)
          adapter.notifyDataSetChanged();
      }
      else if(action.endsWith(".POSITION_CHANGED") && seekBar != null)
      {
        // Moves the bar and the elapsed time; the whole branch is skipped while the seek bar is
        // cleared.
        int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
        seekBar.setProgress(position);
        setCurrentTime(formatTime(position));
      }
      else if(action.endsWith(".NOW_PLAYING_TEXT_CHANGED"))
      {
        String title = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
        // Empty or missing text shows the no_track placeholder.
        setTrackTitle(title != null && title.length() > 0 ? title : getString(R.string.no_track));
      }
      else if(action.endsWith(".ERROR"))
      {
        String message = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
        // The error message replaces the title; an error without a message leaves it.
        if(message != null)
          setTrackTitle(message);
      }
    }
  }

  /** Installs what the playlist manager loaded or expanded; clears the refresh spinner when expansion ends. */
  class PlaylistManagerReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // NOT_LOADED starts an expansion; ERROR ends the spinner only when its STATUS extra is
      // ERROR_EXPANDING; PLAYLIST_SAVED is received but changes nothing.
      String action = intent.getAction();
      if(action.endsWith(".PLAYLIST_LOADED") || action.endsWith(".PLAYLIST_EXPANDED"))
      {
        // Loaded and expanded results are both taken from the manager's static current playlist.
        Playlist p = Audio108783_PlaylistManager.getCurrentPlaylist();
        if(p != null)
        {
          takePlaylist(p);
          // A load is saved back; an expansion was asked to save itself.
          if(action.endsWith(".PLAYLIST_LOADED"))
            savePlaylist();
        }
        // An expansion ends the spinner even when no playlist came back; after a load, a paused
        // service on this playlist restarts the blink.
        if(action.endsWith(".PLAYLIST_EXPANDED"))
          hideProgressAction();
        else if(isPlayingPlaylist() && audioService.getState() == PlayerState.Paused)
          startBlink();
      }
      else if(action.endsWith(".PLAYLIST_NOT_LOADED"))
        expandPlaylist();
      else if(action.endsWith(".ERROR")
          && PlaylistStatus.ERROR_EXPANDING.name().equals(intent.getStringExtra(EXTRA + "STATUS")))
        hideProgressAction();
    }
  }

  /** SetRingtoneService's outcome: a failure is shown. */
  class SetRingtoneReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Only ERROR with a message shows a toast; RINGTONE_SET is received but shows nothing.
      String message = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
      if(intent.getAction().endsWith(".ERROR") && message != null)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
  }

  /** A changed or deleted cache entry starts a cache sync. */
  class AudioCacheServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // STATUS_CHANGE and DELETED both trigger the same full refresh of the rows' cache states.
      startCacheSync();
    }
  }
}
