/*
 * Shows one fixed playlist with play, pause, previous, next, shuffle and repeat controls while an
 * AudioService does the playback. onStart binds the player and cache services and registers four
 * broadcast receivers that call back into this class's package-visible fields and methods; onStop
 * unbinds and unregisters them. An expandable playlist is loaded, expanded and saved through
 * Audio108817_PlaylistManager, whose results arrive as broadcasts; any other is built from string
 * arrays. Shuffle and repeat persist in shared preferences and go to both the shown playlist and
 * the service's. Row menus set sounds, share, fetch track info and manage cached downloads.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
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
 * The list shows PlaylistAdapter rows, and every control button shares this activity as click
 * listener, told apart by view id in onClick.
 */
public class Audio108817 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Switches for the four sound and share context-menu groups; each is checked both when the
     * menu is built and when an item is chosen.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;

    /**
     * Each receiver is created and registered in onStart only while null, then unregistered and
     * nulled in onStop, so one start registers it once.
     */
    private Audio108817$PlaylistManagerReceiver playlistReceiver;
    private Audio108817$SetRingtoneReceiver ringtoneReceiver;
    private Audio108817$AudioServiceReceiver audioServiceReceiver;
    private Audio108817$AudioCacheServiceReceiver cacheReceiver;
    /**
     * Static and created in the class initializer, so all instances share one; onCreate uses it
     * for the home-button setup.
     */
    private static HomeAsUpHelper sThemeSelector;
    private static boolean sEnabled;
    /**
     * -1 marks it unread; onCreate fills it from ActionBarHelper, and onStart and the title
     * helpers pass it on.
     */
    int themeIndex;
    /**
     * Inflated in onCreateDialog for dialog 2 and reused by onPrepareDialog and
     * onSaveInstanceState; null until that dialog is first created.
     */
    private View trackInfoView;
    /**
     * Package-visible so the receivers can reach it; looked up lazily, and onStop nulls it so the
     * next start looks it up again.
     */
    SeekBar seekBar;
    private ImageView albumArtView;
    private TextView trackTitleView;
    TextView currentTimeView;
    private TextView totalTimeView;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * Drives the blink of the time text while paused; startTimeBlink starts it, and stopTimeBlink
     * and onDestroy stop it.
     */
    PeriodicRunner progressTimer;
    /**
     * Posted on the seek bar one second ahead by updateSeekBar while the service is playing.
     */
    Runnable seekUpdater;
    /**
     * The list on screen; the playlist receiver replaces it when a load or expansion finishes, and
     * for an expandable list it stays null until then.
     */
    Playlist playlist;
    CacheStore playlistTask;
    /**
     * STREAM until onStart reads the mode from PodcastPreferences.
     */
    private PlaybackMode playbackMode;
    /**
     * Last text written by setTrackTitle; saved with the instance state and compared with the
     * no-track string by the receiver.
     */
    String statusText;
    private Toast statusToast;
    /**
     * True when the track resources need expansion; the list then goes through the manager service
     * and onStop saves it.
     */
    private boolean playlistExpandable;
    /**
     * serviceBinding is set as bindService is called; onStart binds only when neither flag is set,
     * and onStop unbinds when either is set, then clears both.
     */
    boolean serviceConnected;
    private boolean serviceBinding;
    private ServiceConnection playerConnection;
    private ServiceConnection cacheConnection;
    /**
     * The bound player service, null before the connection and after onDestroy; the controls check
     * it before each use.
     */
    AudioService audioService;
    AudioCacheService cacheService;
    /**
     * Cleared in onStop together with cacheService when the cache connection is unbound.
     */
    boolean cacheBound;
    private boolean retainingInstance;
    /**
     * List scroll state taken from the bundle in onRestoreInstanceState and applied once in
     * onResume, then cleared.
     */
    private Parcelable listState;
    /**
     * The refresh action item, kept only when needRefreshAction left it in the menu; the progress
     * helpers swap its action view.
     */
    private MenuItem refreshMenuItem;
    /**
     * Set when progress was asked for before the refresh item existed; onCreateOptionsMenu shows
     * it once the item is found.
     */
    private boolean progressWhenReady;
    private boolean needRefreshAction;
    private boolean shareActionVisible;
    /**
     * The running cache refresh task; startCacheSync cancels the previous one before starting
     * anew, and onStop cancels it.
     */
    private CacheRefreshTask fetchTask;
    /**
     * onCreate resets it to false; while set, refreshListAdapter may start track 0 once and then
     * clears it.
     */
    boolean needsListRefresh;
    boolean ignoreMetadata;
    /**
     * Created in the constructor on the main thread, so the runnables posted to it run on the UI
     * thread.
     */
    private final Handler handler;
    /**
     * Text for the track info dialog, filled by applyStreamInfo or the metadata callbacks and kept
     * across recreation through the saved state.
     */
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * The running metadata task and its item; only the item is saved, as GettingTrackInfo, and
     * deliverMetadata and onDestroy clear both.
     */
    LoadTask pendingTask;
    AudioItem pendingItem;
    /**
     * Volatile, so writes from other threads are seen here; isNewTrackHtml compares a stream uri
     * with it to decide whether to fetch.
     */
    volatile String lastBad7Html;
    boolean showingTrackInfo;
    /**
     * -1 until onCreate reads the display rotation.
     */
    private int rotation;
    /**
     * Added to each list position before it indexes the playlist; this class keeps it at 0.
     */
    private int listOffset;

    /**
     * Builds the service connections and runnables, each holding this activity for callbacks,
     * before onCreate runs, so onStart can bind at once.
     */
    public Audio108817() {
        this.themeIndex = -1;
        this.playbackMode = PlaybackMode.STREAM;
        this.statusToast = null;
        this.serviceConnected = false;
        this.serviceBinding = false;
        this.ringtoneEnabled = true;
        this.notificationEnabled = true;
        this.alarmEnabled = true;
        this.shareEnabled = true;
        this.shareActionVisible = true;
        this.ignoreMetadata = false;
        this.handler = new Handler();
        this.rotation = -1;
        this.playerConnection = new PlayerServiceConnectionAlt(this);
        this.cacheConnection = new CacheServiceConnectionAlt(this);
        // The timer wraps the blink runnable; startTimeBlink and stopTimeBlink only call its start
        // and stop.
        this.progressTimer = new PeriodicRunner(new BlinkRunnableAlt(this));
        this.seekUpdater = new ProgressUpdateRunnableAlt(this);
    }

    /**
     * Inflates the controls, wires their clicks, restores the saved state, then starts loading the
     * playlist through the manager or builds it from resources, unless a load or expansion is
     * already running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.audio_list);
        ViewStub controlsStub = (ViewStub)this.findViewById(R.id.music_controls);
        // The controls come from a ViewStub; when inflation gives no root the stub is hidden (8 is
        // View.GONE) and later lookups find nothing.
        if(controlsStub != null) {
            controlsStub.setLayoutResource(R.layout.music_controls);
            // An inflated id of -1, View.NO_ID, keeps the layout's own root id.
            controlsStub.setInflatedId(-1);
            View root = controlsStub.inflate();
            if(root == null) {
                controlsStub.setVisibility(8);
            } else {
                TextView titleView = (TextView)root.findViewById(R.id.track_title);
                if(titleView != null) {
                    // If ColorParser throws IllegalArgumentException, the title keeps its layout
                    // color.
                    try {
                        titleView.setTextColor(ColorParser.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // keep the default text color
                    }
                }
            }
        }

        // Buttons already set are kept; each control found gets this activity as click listener,
        // and onClick tells them apart by id.
        if(this.playButton == null) {
            this.playButton = (ImageButton)this.findViewById(R.id.play);
        }

        if(this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }

        if(this.pauseButton == null) {
            this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
        }

        if(this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }

        ImageButton prevButton = (ImageButton)this.findViewById(R.id.prev);
        if(prevButton != null) {
            prevButton.setOnClickListener(this);
        }

        ImageButton nextButton = (ImageButton)this.findViewById(R.id.next);
        if(nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        View shuffleIndicator = this.findViewById(R.id.indicator_shuffle_box);
        if(shuffleIndicator != null) {
            shuffleIndicator.setOnClickListener(this);
        }

        View repeatIndicator = this.findViewById(R.id.indicator_repeat_box);
        if(repeatIndicator != null) {
            repeatIndicator.setOnClickListener(this);
        }

        // Read only once per instance; -1 marks it unset.
        if(this.themeIndex == -1) {
            this.themeIndex = ActionBarHelper.getThemeIndex(this);
        }

        boolean isTrackInfoPending = false;
        ActionBar ab = this.getSupportActionBar();
        if(ab != null) {
            ActionBarHelper.setupHomeButton(ab, false, sThemeSelector.isTheme(this, "classic"));
            ActionBarHelper.applyTitle(this, ab, this.themeIndex);
        }

        ListView list = this.getListView();
        // A long press on a row opens the menu built in onCreateContextMenu.
        this.registerForContextMenu(list);
        View backgroundFrosting = this.findViewById(R.id.background_frosting);
        if(backgroundFrosting != null) {
            backgroundFrosting.setBackgroundColor(2134061875);
        }

        // Restores what onSaveInstanceState wrote; a non-null GettingTrackInfo item means a track
        // info fetch was under way, which changes the load age below.
        if(savedInstanceState != null) {
            this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.lastBad7Html = savedInstanceState.getString("LastBad7Html");
            String trackInfoIsPending = "got mLastBad7Html: " + this.lastBad7Html;
            this.pendingItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
            if(this.pendingItem != null) {
                isTrackInfoPending = true;
            }

            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.statusText = savedInstanceState.getString("StatusText");
            if(this.statusText != null) {
                // Shows the saved title at once, before the service connects and reports its own
                // text.
                this.setTrackTitle(this.statusText);
            }

            this.progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        this.needsListRefresh = false;
        // While the manager is loading or expanding, its broadcast delivers the playlist, so
        // nothing is started here; otherwise the expandable check picks the route.
        if(!Audio108817_PlaylistManager.isLoadingOrExpanding(this)) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio108817_track_types, R.array.Audio108817_track_files);
            if(this.playlistExpandable) {
                this.needRefreshAction = true;
                // Passes a max age of 86400000 ms, 24 hours, unless track info is showing or
                // pending, which passes 0.
                this.loadPlaylist(!this.showingTrackInfo && !isTrackInfoPending?86400000L:0L);
            } else {
                // A non-expandable list is built directly from the four string arrays with the
                // stored modes and this class name as owner, then shown.
                this.playlist = (new PlaylistExpander(this)).setId("Audio108817/playlist_559216_530702_108817").fromResources(this, R.array.Audio108817_track_files, R.array.Audio108817_track_titles, R.array.Audio108817_track_descriptions, R.array.Audio108817_track_types).setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlayOrder(this.getShuffleMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
                this.refreshListAdapter(list);
            }
        } else {
            if(savedInstanceState == null) {
                // Only on a fresh start, since a saved state already carried these flags; both get
                // the same expandable result.
                this.playlistExpandable = this.needRefreshAction = Playlist.isExpandable(this, R.array.Audio108817_track_types, R.array.Audio108817_track_files);
            }

            // A running expansion gets its indicator back; with no menu yet, showRefreshProgress
            // only sets progressWhenReady.
            if(Audio108817_PlaylistManager.isExpanding(this)) {
                this.showRefreshProgress();
            }
        }

        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys change media volume on this
        // screen.
        this.setVolumeControlStream(3);
        ActivityHooks.setup(this, (LinearLayout)this.findViewById(R.id.contentLayout));
        StatusBarHelper.apply(this);
        // Records the display rotation; the field stays -1 if no default display is returned.
        WindowManager wm = (WindowManager)this.getSystemService("window");
        Display d = wm.getDefaultDisplay();
        if(d != null) {
            this.rotation = d.getRotation();
        }

    }

    /**
     * Stops the blink timer, cancels a pending metadata task and drops the service and album art
     * references; the player service is unbound in onStop, not here.
     */
    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        AudioService svc = this.audioService;
        if(this.progressTimer != null) {
            this.progressTimer.stop();
        }

        if(this.pendingTask != null) {
            this.pendingTask.cancel(true);
            this.pendingTask = null;
        }

        this.pendingItem = null;
        this.audioService = null;
        if(this.albumArtView != null) {
            this.albumArtView.setImageDrawable(null);
            this.albumArtView.setBackgroundDrawable(null);
            this.albumArtView = null;
        }

    }

    /**
     * Binds the player service unless a bind is done or under way, registers the receivers, binds
     * the cache service and brings the seek bar up to date.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);
        ActionBar ab = this.getSupportActionBar();
        ActionBarHelper.applyStyle(ab, this.themeIndex);
        this.playbackMode = PodcastPreferences.getPlaybackMode(this);
        // serviceBinding is set before bindService, so a second onStart before the connection
        // arrives does not bind twice.
        if(!this.serviceConnected && !this.serviceBinding) {
            this.serviceBinding = true;
            Intent svc = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
            svc.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not
            // running.
            this.bindService(svc, this.playerConnection, 1);
        }

        IntentFilter filter;
        // The DEFAULT category lets broadcasts that carry it match; the actions must equal the
        // strings the receiver compares.
        if(this.audioServiceReceiver == null) {
            filter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.audioServiceReceiver = new Audio108817$AudioServiceReceiver(this);
            if(this.audioServiceReceiver != null) {
                this.registerReceiver(this.audioServiceReceiver, filter);
            }
        }

        if(this.ringtoneReceiver == null) {
            filter = new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new Audio108817$SetRingtoneReceiver(this);
            if(this.ringtoneReceiver != null) {
                this.registerReceiver(this.ringtoneReceiver, filter);
            }
        }

        if(this.playlistReceiver == null) {
            filter = new IntentFilter("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.playlistReceiver = new Audio108817$PlaylistManagerReceiver(this);
            if(this.playlistReceiver != null) {
                this.registerReceiver(this.playlistReceiver, filter);
            }
        }

        // The cache service keeps the rows' cache states; its changes start a cache sync.
        this.bindService(new Intent(this, AudioCacheService.class), this.cacheConnection, 1);
        if(this.cacheReceiver == null) {
            filter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
            filter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
            filter.addCategory("android.intent.category.DEFAULT");
            // This receiver has no constructor taking the activity, so its field is set here,
            // before registerReceiver can deliver anything.
            this.cacheReceiver = new Audio108817$AudioCacheServiceReceiver();
            this.cacheReceiver.activity = this;
            this.registerReceiver(this.cacheReceiver, filter);
        }

        // Updates the controls from the service state; before the service connects the seek bar is
        // disabled.
        this.updateSeekBar();
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService svc = this.audioService;
    }

    /**
     * Undoes onStart: saves an expandable list unless the manager is busy, cancels the cache task,
     * unbinds both services and unregisters all four receivers.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while the manager is saving or expanding, so this save does not overlap that
        // run.
        if(this.playlistExpandable && !Audio108817_PlaylistManager.isSavingOrExpanding(this)) {
            this.savePlaylist();
        }

        if(this.fetchTask != null) {
            this.fetchTask.cancel(true);
            this.fetchTask = null;
        }

        // Unbinds even if only binding was started, since bindService was already called.
        if(this.serviceConnected || this.serviceBinding) {
            this.unbindService(this.playerConnection);
            this.serviceConnected = false;
            this.serviceBinding = false;
        }

        if(this.audioServiceReceiver != null) {
            this.unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }

        if(this.ringtoneReceiver != null) {
            this.unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }

        if(this.playlistReceiver != null) {
            this.unregisterReceiver(this.playlistReceiver);
            this.playlistReceiver = null;
        }

        if(this.cacheReceiver != null) {
            this.unregisterReceiver(this.cacheReceiver);
            this.cacheReceiver = null;
        }

        // onStart binds the cache service on each start, so each stop unbinds it.
        this.unbindService(this.cacheConnection);
        this.cacheBound = false;
        this.cacheService = null;

        // setTrackTitle and updateSeekBar look these views up again after the next start.
        this.trackTitleView = null;
        this.seekBar = null;
        // Hides the indicator and clears progressWhenReady; onRestart's expandPlaylist path shows
        // it again for a new run.
        this.hideRefreshProgress();
        ActivityHooks.onStop(this);
    }

    /**
     * For an expandable list, reads the manager's stored status: EXPANDED triggers a new
     * expansion, SAVED a load with a 24-hour max age, and any other status does nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(this.playlistExpandable) {
            ActivityHooks.onRestart();
            PlaylistStatus status = Audio108817_PlaylistManager.getStoredStatus(this);
            if(status == PlaylistStatus.EXPANDED) {
                this.expandPlaylist();
            } else if(status == PlaylistStatus.SAVED) {
                this.loadPlaylist(86400000L);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Dispatches the controls by view id; play, pause and stop go to the service as startService
     * intents built from its action strings, while prev and next move the local list when the
     * service is not playing it.
     */
    @Override
    public void onClick(View view) {
        if(view != null) {
            int viewId = view.getId();
            Intent svc;
            if(viewId == R.id.play) {
                if(this.audioService != null) {
                    // Play hands this playlist to the service first, so pressing play switches
                    // playback to it; the track index is 0 without a playlist.
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.refreshState();
                    svc = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
                    svc.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", this.playlist != null?this.playlist.getCurrentIndex():0);
                    svc.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                    this.startService(svc);
                }
            } else if(viewId == R.id.pause) {
                if(this.audioService != null) {
                    svc = new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass());
                    this.startService(svc);
                }
            } else if(viewId == R.id.stop) {
                if(this.audioService != null) {
                    svc = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
                    this.startService(svc);
                }
            } else if(viewId == R.id.prev) {
                // Previous and next reach the service only while it plays this playlist; otherwise
                // the selection moves locally and the list is redrawn, and without a playlist a
                // long toast says so.
                if(this.isPlayingPlaylist()) {
                    svc = new Intent(this.audioService.getPreviousAction(), null, this, this.audioService.getClass());
                    this.startService(svc);
                } else if(this.playlist != null) {
                    this.playlist.movePrevious();
                    BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, 1).show();
                }
            } else if(viewId == R.id.next) {
                if(this.isPlayingPlaylist()) {
                    svc = new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass());
                    this.startService(svc);
                } else if(this.playlist != null) {
                    this.playlist.moveNext(AdvanceMode.MANUAL);
                    BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, 1).show();
                }
            } else if(viewId == R.id.indicator_shuffle_box) {
                // Shuffle toggles between SEQUENTIAL and SHUFFLE, with a toast for the new state.
                if(this.getShuffleMode() == PlayOrder.SEQUENTIAL) {
                    this.setShuffleMode(PlayOrder.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
                } else {
                    this.setShuffleMode(PlayOrder.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
                }
            } else if(viewId == R.id.indicator_repeat_box) {
                // Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, each step with its own
                // toast.
                RepeatMode currentMode = this.getRepeatMode();
                switch(currentMode) {
                    case OFF:
                        this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
                        break;
                    case ALL_TRACKS:
                        this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Saves the list position and current track to preferences on every pause and clears
     * retainingInstance, which onRetainNonConfigurationInstance sets.
     */
    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();
        this.saveListPosition();
        this.retainingInstance = false;
    }

    /**
     * Applies a restored list state once, then drops it so later resumes keep the current scroll.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(this.listState != null) {
            this.getListView().onRestoreInstanceState(this.listState);
            this.listState = null;
        }

        ActivityHooks.onResume(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        this.retainingInstance = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Writes each value onCreate and onRestoreInstanceState read back; keys must match theirs. The
     * list state is also kept in listState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.listState = this.getListView().onSaveInstanceState();
        outState.putParcelable("listState", this.listState);
        if(this.pendingItem != null) {
            outState.putParcelable("GettingTrackInfo", this.pendingItem);
        }

        outState.putString("LastBad7Html", this.lastBad7Html);
        outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        // The dialog's scroll offset is saved only while it shows; otherwise the key is left out
        // and onCreate reads 0.
        if(this.showingTrackInfo && this.trackInfoView != null) {
            View sv = this.trackInfoView.findViewById(R.id.scrollview);
            if(sv != null) {
                this.trackInfoScrollY = sv.getScrollY();
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }

        outState.putString("TrackInfoTitle", this.trackInfoTitle);
        outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
        outState.putString("TrackInfoArtist", this.trackInfoArtist);
        outState.putString("TrackInfoYear", this.trackInfoYear);
        outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        outState.putString("TrackInfoDescription", this.trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", this.progressWhenReady);
        outState.putBoolean("NeedRefreshAction", this.needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        outState.putString("StatusText", this.statusText);
    }

    /**
     * Shifts the row by listOffset and plays that playlist index; a negative result is ignored.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        int safePosition = position + this.listOffset;
        if(safePosition >= 0) {
            this.playTrackAt(safePosition);
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Called when a metadata task finishes: clears the pending task and item, then posts
     * TrackLoadTaskAlt so the result is applied on the UI thread after the current callback
     * returns.
     */
    void deliverMetadata(AudioItem item, TrackInfo2 info) {
        this.pendingTask = null;
        this.pendingItem = null;
        if(this.handler != null) {
            this.handler.post(new TrackLoadTaskAlt(this, item, info));
        }

    }

    // Fills the track info dialog fields from stream metadata.
    void applyStreamInfo(AudioItem item, TrackInfo2 info) {
        // TrackInfo2.empty() is compared by identity, so only that shared instance counts as no
        // data; a non-empty song title goes two line breaks below the item title.
        if(info != null && info != TrackInfo2.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            if(info.getSongTitle().length() > 0) {
                this.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + info.getSongTitle();
            } else {
                this.trackInfoTitle = item.getTitle();
            }

            // Five lines: online or offline (a status of 0 reads offline), current and unique
            // listeners, peak, max and bitrate, each from a format string.
            this.trackInfoShoutcast = new StringBuilder()
                    .append(info.getStatus() != 0 ? this.getString(R.string.metadata_status_online) : this.getString(R.string.metadata_status_offline))
                    .append(lineSeparator)
                    .append(this.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(info.getCurrentListeners()), Integer.valueOf(info.getUniqueListeners())})).append(lineSeparator)
                    .append(this.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(info.getPeakListeners())})).append(lineSeparator)
                    .append(this.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(info.getMaxListeners())})).append(lineSeparator)
                    .append(this.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(info.getBitrate())})).toString();
        } else {
            // Without info only the title is set, and the empty stream text makes onPrepareDialog
            // hide that section.
            this.trackInfoTitle = item.getTitle();
            this.trackInfoShoutcast = "";
        }

        // Artist, album and year are emptied so the dialog hides them; the description comes from
        // the item.
        this.trackInfoArtist = "";
        this.trackInfoAlbum = "";
        this.trackInfoYear = "";
        this.trackInfoDescription = item.getDescription();
    }

    /**
     * True only with a bound cache service, a non-empty uri and an existing file at the path the
     * service gives for that uri.
     */
    boolean isCached(String uri) {
        AudioCacheService cache = this.cacheService;
        return cache != null && uri != null && uri.length() > 0 && new File(cache.getCachePath(uri)).exists();
    }

    // Hands the new playlist to the service, keeping the position of the track it is playing.
    void syncServicePlaylist(Playlist newPlaylist) {
        if(this.audioService != null && newPlaylist != null) {
            Playlist current = this.audioService.getPlaylist();
            // A service holding no playlist takes the new one unchanged.
            if(current != null) {
                Playlist.prepare();
                // When the service holds exactly the shown list, its index is left as is;
                // otherwise the service's list must be the same playlist, or the method returns
                // without handing anything over.
                if(!current.isIdentical(this.playlist)) {
                    if(!current.isSamePlaylist(newPlaylist)) {
                        return;
                    }

                    // Keeps the service list's index if its item there is still the one playing;
                    // otherwise looks the playing item up in the new list, first by item, then by
                    // uri. Example: the service plays X at index 3, and X sits at 5 in the new
                    // list, so 5 becomes current.
                    int index = current.getCurrentIndex();
                    if(index == -1 || !AudioItem.isSame(current.getItem(index), this.audioService.getCurrentItem())) {
                        AudioItem currentItem = this.audioService.getCurrentItem();
                        if(currentItem != null) {
                            index = newPlaylist.indexOf(currentItem);
                            if(index == -1) {
                                index = newPlaylist.indexOfUri(currentItem.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }

                    // An index of -1 or out of range leaves the new list's own current index.
                    if(newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }

                // Copies the service's player state onto the list before the service takes it.
                newPlaylist.setPlayerState(this.audioService.getState());
            }

            this.audioService.setPlaylist(newPlaylist);
            this.audioService.refreshState();
        }
    }

    /**
     * Stops the timer and makes the time visible (0 is View.VISIBLE) in case the blink left it
     * hidden; nothing happens if the time view was never looked up.
     */
    void stopTimeBlink() {
        if(this.progressTimer != null && this.currentTimeView != null) {
            this.progressTimer.stop();
            this.currentTimeView.setVisibility(0);
        }
    }

    void startTimeBlink() {
        if(this.progressTimer != null) {
            this.progressTimer.start();
        }
    }

    /**
     * Sets the bar to 0 and the time to 0:00, looking the bar up again if onStop dropped it.
     */
    void resetSeekBar() {
        if(this.seekBar == null) {
            this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        }

        if(this.seekBar != null) {
            this.seekBar.setProgress(0);
        }

        this.setCurrentTimeText("0:00");
    }

    /**
     * Redraws both indicators from the stored preference values.
     */
    void updateModeIndicators() {
        this.updateShuffleIndicator(this.getShuffleMode());
        this.updateRepeatIndicator(this.getRepeatMode());
    }

    /**
     * Sends the track at position to SetRingtoneService as a ringtone (1), notification (2) or
     * alarm (4), the RingtoneManager type values. It needs mounted external storage, a playlist, a
     * valid index and a non-live item, and a ringtone also needs telephony; each failed check
     * shows a long toast instead.
     */
    private void setAsSoundType(int position, int soundType) {
        if("mounted".equals(Environment.getExternalStorageState())) {
            if(this.playlist != null) {
                AudioItem selectedItem = null;
                if(this.playlist.isValidIndex(position)) {
                    selectedItem = this.playlist.getItem(position);
                }

                if(selectedItem != null) {
                    // getRingtoneTypeName words the toast and throws for any type other than 1, 2
                    // or 4.
                    if(selectedItem.getType().isLiveStream()) {
                        String soundTypeName = this.getRingtoneTypeName(soundType);
                        Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, new Object[]{soundTypeName}), 1).show();
                    } else if(!this.hasTelephony() && soundType == 1) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, 1).show();
                    } else {
                        // The service gets the item, the playlist folder and the type; its result
                        // broadcast reaches SetRingtoneReceiver.
                        Intent svc = new Intent(this, SetRingtoneService.class);
                        svc.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", selectedItem);
                        svc.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder());
                        svc.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", soundType);
                        this.startService(svc);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, 1).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, 1).show();
            }
        } else {
            String soundTypeName = this.getRingtoneTypeName(soundType);
            Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, new Object[]{soundTypeName}), 1).show();
        }

    }

    /**
     * Inflates the list menu, then the default menu; the share item's provider gets the history
     * file and a share intent, or the item is removed when sharing is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        if(this.shareActionVisible) {
            MenuItem shareMenuItem = menu.findItem(R.id.share);
            if(shareMenuItem != null) {
                ShareActionProvider shareProvider = (ShareActionProvider)shareMenuItem.getActionProvider();
                if(shareProvider != null) {
                    shareProvider.a("share_history.xml");
                    // The intent is built once here, from what is playing when the menu is
                    // created.
                    shareProvider.a(this.createShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        inflater.inflate(R.menu.default_options_menu, menu);
        // The refresh item stays only when needRefreshAction is set; a progress request made
        // before the menu existed is shown now.
        if(this.needRefreshAction) {
            this.refreshMenuItem = menu.findItem(R.id.refresh);
            if(this.progressWhenReady) {
                this.showRefreshProgress();
            }
        } else {
            this.refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checks the submenu entries for the stored shuffle and repeat modes each time the menu opens;
     * an unknown repeat mode checks the off entry.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleMenuItem = menu.findItem(R.id.shuffle_mode);
        if(shuffleMenuItem != null) {
            SubMenu shuffleSubMenu = shuffleMenuItem.getSubMenu();
            if(shuffleSubMenu != null) {
                MenuItem shuffleMode = shuffleSubMenu.findItem(this.getShuffleMode() == PlayOrder.SEQUENTIAL?R.id.shuffle_mode_off:R.id.shuffle_mode_on);
                if(shuffleMode != null) {
                    shuffleMode.setChecked(true);
                }
            }
        }

        MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
        if(repeatMenuItem != null) {
            SubMenu repeatSubMenu = repeatMenuItem.getSubMenu();
            if(repeatSubMenu != null) {
                RepeatMode repeatMode = this.getRepeatMode();
                int id;
                switch(repeatMode) {
                    case OFF:
                        id = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:
                        id = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        id = R.id.repeat_mode_all;
                        break;
                    default:
                        id = R.id.repeat_mode_off;
                        break;
                }

                MenuItem item = repeatSubMenu.findItem(id);
                if(item != null) {
                    item.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Dialog 2 shows the collected track info; dialog 3 is the progress dialog, and preparing it
     * starts the metadata fetch for pendingItem.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if(id == 2) {
            // Filled only while showingTrackInfo is set and the view exists; an empty title shows
            // the no-title string.
            if(this.showingTrackInfo && this.trackInfoView != null) {
                TextView titleText = (TextView)this.trackInfoView.findViewById(R.id.title_text);
                if(titleText != null) {
                    if(this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                        titleText.setText(this.trackInfoTitle);
                    } else {
                        titleText.setText(this.getString(R.string.track_has_no_title));
                    }
                }

                // Each optional field has a heading, a line and a text; all three show (0 is
                // View.VISIBLE) when the field is non-empty and hide (8 is View.GONE) otherwise,
                // so empty sections collapse.
                View headingView = this.trackInfoView.findViewById(R.id.artist_heading);
                View lineView = this.trackInfoView.findViewById(R.id.artist_line);
                TextView infoText = (TextView)this.trackInfoView.findViewById(R.id.artist_text);
                if(this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
                    if(headingView != null) {
                        headingView.setVisibility(0);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(0);
                    }

                    if(infoText != null) {
                        infoText.setText(this.trackInfoArtist);
                        infoText.setVisibility(0);
                    }
                } else {
                    if(headingView != null) {
                        headingView.setVisibility(8);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(8);
                    }

                    if(infoText != null) {
                        infoText.setVisibility(8);
                    }
                }

                // Same show-or-hide steps for the album.
                headingView = this.trackInfoView.findViewById(R.id.album_heading);
                lineView = this.trackInfoView.findViewById(R.id.album_line);
                infoText = (TextView)this.trackInfoView.findViewById(R.id.album_text);
                if(this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
                    if(headingView != null) {
                        headingView.setVisibility(0);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(0);
                    }

                    if(infoText != null) {
                        infoText.setText(this.trackInfoAlbum);
                        infoText.setVisibility(0);
                    }
                } else {
                    if(headingView != null) {
                        headingView.setVisibility(8);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(8);
                    }

                    if(infoText != null) {
                        infoText.setVisibility(8);
                    }
                }

                // Same show-or-hide steps for the year.
                headingView = this.trackInfoView.findViewById(R.id.year_heading);
                lineView = this.trackInfoView.findViewById(R.id.year_line);
                infoText = (TextView)this.trackInfoView.findViewById(R.id.year_text);
                if(this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
                    if(headingView != null) {
                        headingView.setVisibility(0);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(0);
                    }

                    if(infoText != null) {
                        infoText.setText(this.trackInfoYear);
                        infoText.setVisibility(0);
                    }
                } else {
                    if(headingView != null) {
                        headingView.setVisibility(8);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(8);
                    }

                    if(infoText != null) {
                        infoText.setVisibility(8);
                    }
                }

                // Same steps for the stream statistics that applyStreamInfo built.
                headingView = this.trackInfoView.findViewById(R.id.shoutcast_heading);
                lineView = this.trackInfoView.findViewById(R.id.shoutcast_line);
                infoText = (TextView)this.trackInfoView.findViewById(R.id.shoutcast_text);
                if(this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
                    if(headingView != null) {
                        headingView.setVisibility(0);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(0);
                    }

                    if(infoText != null) {
                        infoText.setText(this.trackInfoShoutcast);
                        infoText.setVisibility(0);
                    }
                } else {
                    if(headingView != null) {
                        headingView.setVisibility(8);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(8);
                    }

                    if(infoText != null) {
                        infoText.setVisibility(8);
                    }
                }

                // Same steps for the description, which also restores the scroll position.
                headingView = this.trackInfoView.findViewById(R.id.description_heading);
                lineView = this.trackInfoView.findViewById(R.id.description_line);
                infoText = (TextView)this.trackInfoView.findViewById(R.id.description_text);
                if(this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
                    if(headingView != null) {
                        headingView.setVisibility(0);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(0);
                    }

                    if(infoText != null) {
                        infoText.setText(this.trackInfoDescription);
                        infoText.setVisibility(0);
                        ScrollView scrollView = (ScrollView)this.trackInfoView.findViewById(R.id.scrollview);
                        if(scrollView != null) {
                            // Posted so the scroll runs after this pass instead of at once.
                            scrollView.post(new ScrollToPositionRunnable2(this, scrollView));
                        }
                    }
                } else {
                    if(headingView != null) {
                        headingView.setVisibility(8);
                    }

                    if(lineView != null) {
                        lineView.setVisibility(8);
                    }

                    if(infoText != null) {
                        infoText.setVisibility(8);
                    }
                }
            }
        } else if(id == 3) {
            // Without a pending item, an error runnable is posted and nothing is fetched.
            AudioItem item = this.pendingItem;
            if(item != null) {
                // A live stream is fetched by MetadataFetchTask only when its uri differs from
                // lastBad7Html; a matching uri goes straight to deliverMetadata with the empty
                // info.
                if(item.getType().isLiveStream()) {
                    if(this.isNewTrackHtml(item.getUri())) {
                        this.pendingItem = item;
                        TrackResultListener resultListener = new TrackResultListener(this, item);
                        MetadataFetchTask metadataFetchTask = new MetadataFetchTask(resultListener);
                        this.pendingTask = metadataFetchTask;
                        metadataFetchTask.execute(new String[]{item.getUri()});
                    } else {
                        this.deliverMetadata(item, TrackInfo2.empty());
                    }
                } else {
                    // Other tracks report to TrackInfoCallback4; an asset is opened from the app
                    // assets, prefixed with a non-empty playlist folder, so folder audio and uri
                    // a.mp3 open audio/a.mp3.
                    this.pendingItem = item;
                    TrackInfoCallback4 listener = new TrackInfoCallback4(this, item);
                    if(item.isAsset()) {
                        MetadataTask metadataTask = new MetadataTask(listener);
                        this.pendingTask = metadataTask;

                        try {
                            String assetPath = item.getUri();
                            String folder = this.playlist != null ? this.playlist.getFolder() : null;
                            if(folder != null && !"".equals(folder)) {
                                assetPath = folder + "/" + assetPath;
                            }

                            metadataTask.execute(new AssetFileDescriptor[]{this.getAssets().openFd(assetPath)});
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.pendingTask = null;
                            this.pendingItem = null;
                            if(this.handler != null) {
                                this.handler.post(new TrackLoadRunnable(this, item));
                            }
                        }
                    } else {
                        // Non-asset tracks go to StreamLoadTask with their uri.
                        StreamLoadTask streamLoadTask = new StreamLoadTask(listener);
                        this.pendingTask = streamLoadTask;
                        streamLoadTask.execute(new String[]{item.getUri()});
                    }
                }
            } else if(this.handler != null) {
                this.handler.post(new ShowTrackInfoErrorRunnable2(this));
            }
        }

    }

    /**
     * Builds dialogs by id: 0 the about dialog, 2 the track info alert whose view is kept in
     * trackInfoView, 3 an indeterminate progress dialog; other ids go to the superclass. The
     * framework creates each id once and calls onPrepareDialog before every show, which is why
     * filling happens there.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case 0:
                dialog = AboutDialogFactory.createAboutDialog(this);
                break;
            case 2:
                LayoutInflater inflater = LayoutInflater.from(this);
                this.trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
                DialogInterface.OnClickListener okListener = new ClickDismissListener2(this);
                DialogInterface.OnCancelListener canListener = new CancelDialogListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                dialog = builder.setTitle(R.string.track_info_dialog_title).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, okListener).setOnCancelListener(canListener).create();
                break;
            case 3:
                ProgressDialog dlg = new ProgressDialog(this);
                dlg.setMessage(this.getString(R.string.getting_track_info));
                dlg.setIndeterminate(true);
                DialogInterface.OnCancelListener cancelListener = new CancelTaskListener3(this);
                dlg.setOnCancelListener(cancelListener);
                dialog = dlg;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Handles the menu actions; anything left unhandled goes to ActionBarHelper and then the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.stop:
                if(this.audioService != null) {
                    Intent stopIntent = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
                    this.startService(stopIntent);
                }
                handled = true;
                break;
            case R.id.refresh:
                // Saves the list position before re-expanding, so refreshListAdapter can return to
                // it once the new list arrives.
                this.saveListPosition();
                this.expandPlaylist();
                handled = true;
                break;
            case R.id.share:
                Intent shareIntent = this.createShareIntent();
                this.startActivity(shareIntent);
                handled = true;
                break;
            // The shuffle items leave handled false, so after the mode is set the item is still
            // offered to ActionBarHelper.handleMenuItem and the superclass.
            case R.id.shuffle_mode_on:
                this.setShuffleMode(PlayOrder.SHUFFLE, null);
                handled = false;
                break;
            case R.id.shuffle_mode_off:
                this.setShuffleMode(PlayOrder.SEQUENTIAL, null);
                handled = false;
                break;
            // The repeat items need a playlist; without one they are left unhandled here.
            case R.id.repeat_mode_off:
                if(this.playlist != null) {
                    this.setRepeatMode(RepeatMode.OFF, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.repeat_mode_single:
                if(this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ONE_TRACK, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.repeat_mode_all:
                if(this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case R.id.goto_current_track:
                if(this.playlist != null) {
                    AudioService svc = this.audioService;
                }
                Toast.makeText(this, R.string.no_current_track, 1).show();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled || ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The item id carries the row position and the group id the action, as onCreateContextMenu
     * adds them; the position is shifted by listOffset before indexing the playlist, and unknown
     * groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        if(itemId != -1) {
            int position = this.listOffset + itemId;
            switch(item.getGroupId()) {
                // Groups 1 to 3 map to the sound types 1, 2 and 4 that setAsSoundType takes.
                case 1:
                    if(this.ringtoneEnabled) {
                        this.setAsSoundType(position, 1);
                    }
                    break;
                case 2:
                    if(this.notificationEnabled) {
                        this.setAsSoundType(position, 2);
                    }
                    break;
                case 3:
                    if(this.alarmEnabled) {
                        this.setAsSoundType(position, 4);
                    }
                    break;
                // Share sends plain text built from the row's track; an empty text falls back to
                // the listening_to string with the action-bar title.
                case 4:
                    if(this.shareEnabled) {
                        Intent intent;
                        if(this.playlist != null) {
                            AudioItem selected = this.playlist.getItem(position);
                            if(selected != null) {
                                String description = this.buildNowPlayingText(selected);
                                String shareText = description.length() == 0 ? this.getString(R.string.listening_to, new Object[]{ActionBarHelper.getTitle(this, this.themeIndex)}) : description;
                                intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", shareText);
                            } else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, 1).show();
                                intent = null;
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, 1).show();
                            intent = null;
                        }

                        if(intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                // Track info stores the item in pendingItem and shows dialog 3, whose preparation
                // starts the fetch.
                case 6:
                    if(this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(position);
                        if(selected != null) {
                            selected.getType().isLiveStream();
                            this.pendingItem = selected;
                            this.showDialog(3);
                        }
                    }
                    break;
                // 11 and 12 download a cacheable, non-live track; without a bound cache service
                // the request goes as a DOWNLOAD intent, with AUTOPLAY true for 11 and false for
                // 12.
                case 11:
                    if(this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(position);
                        if(selected != null && selected.isCacheable() && !selected.getType().isLiveStream()) {
                            if(this.cacheService != null) {
                                this.cacheService.download(selected.getUri(), false, true);
                            } else {
                                Intent downloadIntent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                downloadIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", selected.getUri());
                                downloadIntent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
                                this.startService(downloadIntent);
                            }
                        }
                    }
                    break;
                case 12:
                    if(this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(position);
                        if(selected != null && selected.isCacheable() && !selected.getType().isLiveStream()) {
                            if(this.cacheService != null) {
                                this.cacheService.download(selected.getUri(), false, false);
                            } else {
                                Intent downloadIntent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                downloadIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", selected.getUri());
                                downloadIntent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
                                this.startService(downloadIntent);
                            }
                        }
                    }
                    break;
                // Cancelling needs the bound service; there is no intent route for it.
                case 13:
                    if(this.playlist != null && this.cacheService != null) {
                        AudioItem selected = this.playlist.getItem(position);
                        if(selected != null) {
                            this.cacheService.cancelDownload(selected.getUri());
                        }
                    }
                    break;
                // 14 and 15 both start the row's track.
                case 14:
                    this.playTrackAt(position);
                    break;
                case 15:
                    this.playTrackAt(position);
                    break;
                // Pause and stop act only when the row is the current track of the playlist the
                // service plays; setPlayWhenReady(false) comes before the intent.
                case 16:
                    if(this.audioService != null && this.playlist != null && this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                        this.audioService.refreshState();
                        this.audioService.setPlayWhenReady(false);
                        Intent pauseIntent = new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass());
                        this.startService(pauseIntent);
                    }
                    break;
                case 17:
                    if(this.audioService != null && this.playlist != null && this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                        this.audioService.refreshState();
                        this.audioService.setPlayWhenReady(false);
                        Intent stopIntent = new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass());
                        this.startService(stopIntent);
                    }
                    break;
                // 18 rewinds: on the playing row the service seeks to 0 and the cache status is
                // set to 0, on another row only the status is reset, and the list is redrawn when
                // anything changed.
                case 18:
                    if(this.audioService != null && this.playlist != null) {
                        boolean changed;
                        if(this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(position)) {
                            this.audioService.refreshState();
                            this.audioService.setPlayWhenReady(false);
                            this.audioService.seekTo(0);
                            if(this.cacheService != null) {
                                this.cacheService.updateCacheStatus(this.playlist.getTrack(position), 0);
                            }
                            changed = true;
                        } else if(this.cacheService != null) {
                            this.cacheService.updateCacheStatus(this.playlist.getTrack(position), 0);
                            changed = true;
                        } else {
                            changed = false;
                        }

                        if(changed) {
                            BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                            if(adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // 19 deletes the cached file through the bound service, or through a DELETE intent
                // without one.
                case 19:
                    if(this.playlist != null) {
                        AudioItem selected = this.playlist.getItem(position);
                        if(selected != null) {
                            if(this.cacheService != null) {
                                this.cacheService.deleteCachedFile(selected.getUri());
                            } else {
                                Intent deleteIntent = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
                                deleteIntent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", selected.getUri());
                                this.startService(deleteIntent);
                            }
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Each listed group counts as handled, even when its checks skipped the action.
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds the row menu only for a valid playlist index; items carry the raw list position as id
     * and the action as group, which onContextItemSelected reads back. Track info needs an item,
     * and the ringtone entry also needs telephony.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        int safePosition = info.position + this.listOffset;
        if(this.playlist != null && this.playlist.isValidIndex(safePosition)) {
            AudioItem item = this.playlist.getItem(safePosition);
            if(item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if(this.ringtoneEnabled && this.hasTelephony()) {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
            }

            if(this.notificationEnabled) {
                menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
            }

            if(this.alarmEnabled) {
                menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }

            if(this.shareEnabled) {
                menu.add(4, info.position, 0, R.string.audio_context_menu_share);
            }
        }

    }

    /**
     * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE; a null manager counts as having telephony.
     */
    private boolean hasTelephony() {
        boolean hasPhone = true;
        TelephonyManager tm = (TelephonyManager)this.getSystemService("phone");
        if(tm != null && tm.getPhoneType() == 0) {
            hasPhone = false;
        }

        return hasPhone;
    }

    /**
     * Wraps the track in the listening_to string: title, then album, artist and year in
     * parentheses with empty parts left out, then the uri for a remote track. Title Song with only
     * artist Band gives Song (Band). A track without a title uses its uri, and a null track an
     * empty title.
     */
    private String buildNowPlayingText(AudioItem track) {
        String title = "";
        if(track != null) {
            title = track.getTitle();
            if(title != null && title.length() > 0) {
                String album = track.getAlbum();
                String artist = track.getArtist();
                String year = track.getYear();
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                if(hasAlbum || hasArtist || hasYear) {
                    title = title + " (";
                    if(hasAlbum) {
                        title = title + album;
                        if(hasArtist) {
                            title = title + ", " + artist;
                        }

                        if(hasYear) {
                            title = title + ", " + year;
                        }
                    } else if(hasArtist) {
                        title = title + artist;
                        if(hasYear) {
                            title = title + ", " + year;
                        }
                    } else if(hasYear) {
                        title = title + year;
                    }

                    title = title + ")";
                }

                if(track.isRemote()) {
                    if(title.length() > 0) {
                        title = title + " ";
                    }

                    title = title + track.getUri();
                }
            } else {
                String file = track.getUri();
                if(file != null && file.length() > 0) {
                    title = track.getUri();
                } else {
                    title = "";
                }
            }
        }

        return this.getString(R.string.listening_to, new Object[]{title});
    }

    /**
     * Prefers the prepared service's now-playing text, unless it is the no-track string, plus a
     * remote item's uri; otherwise the playlist's current track; if neither gives text, the
     * listening_to string with the action-bar title.
     */
    private Intent createShareIntent() {
        String trackText = "";
        if(this.audioService != null && this.audioService.isPrepared()) {
            String shareText = this.audioService.getNowPlayingText();
            if(shareText != null && shareText.length() > 0 && !shareText.equals(this.getString(R.string.no_track))) {
                trackText = this.getString(R.string.listening_to, new Object[]{shareText});
            }

            AudioItem currentItem = this.audioService.getCurrentItem();
            if(currentItem != null && currentItem.isRemote()) {
                if(trackText.length() > 0) {
                    trackText = trackText + " ";
                }

                trackText = trackText + currentItem.getUri();
            }
        } else if(this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            AudioItem currentItem = this.playlist.getCurrentItem();
            trackText = this.buildNowPlayingText(currentItem);
        }

        if(trackText.length() == 0) {
            trackText = this.getString(R.string.listening_to, new Object[]{ActionBarHelper.getTitle(this, this.themeIndex)});
        }

        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", trackText);
        return shareIntent;
    }

    /**
     * Shows the progress view now if the menu item exists; otherwise sets progressWhenReady so
     * onCreateOptionsMenu shows it later.
     */
    private void showRefreshProgress() {
        if(this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            this.progressWhenReady = false;
        } else {
            this.progressWhenReady = true;
        }

    }

    /**
     * Clears the action view and any deferred progress request.
     */
    final void hideRefreshProgress() {
        if(this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView((View)null);
        }

        this.progressWhenReady = false;
    }

    /**
     * False for a null uri or one equal to lastBad7Html, so onPrepareDialog skips the fetch for
     * it.
     */
    boolean isNewTrackHtml(String html) {
        return html != null && !html.equals(this.lastBad7Html);
    }

    /**
     * Builds a playlist with the same id, modes and owner as onCreate but without the resource
     * tracks, stores it as the manager's current one, then starts EXPAND with the four array ids,
     * the json filename and a save afterwards. The result arrives at the playlist receiver.
     */
    final void expandPlaylist() {
        Intent m3u2pl2kService = new Intent("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio108817_PlaylistManager.class);
        Playlist pl = (new PlaylistExpander(this)).setId("Audio108817/playlist_559216_530702_108817").setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlayOrder(this.getShuffleMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
        if(pl != null) {
            Audio108817_PlaylistManager.setCurrentPlaylist(pl);
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", R.array.Audio108817_track_files);
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108817_track_titles);
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108817_track_descriptions);
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108817_track_types);
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108817_playlist.json");
            m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            this.startService(m3u2pl2kService);
            this.showRefreshProgress();
        } else {
            // When the builder gives nothing, a long toast says so and the list is redrawn with
            // the current playlist.
            Toast.makeText(this, R.string.unable_to_expand_playlist, 1).show();
            this.refreshListAdapter(this.getListView());
        }

    }

    /**
     * Accepts only 1, 2 and 4; any other type throws IllegalArgumentException.
     */
    private String getRingtoneTypeName(int ringtoneType) {
        String soundType;
        switch(ringtoneType) {
            case 1:
                soundType = this.getString(R.string.ringtone);
                break;
            case 2:
                soundType = this.getString(R.string.notification_sound);
                break;
            case 4:
                soundType = this.getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + ringtoneType);
        }

        return soundType;
    }

    /**
     * Reads REPEAT_MODE, defaulting to OFF; valueOf throws for a stored name that is no constant.
     * The playlist, service and OFF fallbacks apply only when the preferences object is null.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatMode = null;
        SharedPreferences sp = this.getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if(sp != null) {
            String repeatModeName = sp.getString("REPEAT_MODE", RepeatMode.OFF.name());
            repeatMode = RepeatMode.valueOf(repeatModeName);
        }

        if(repeatMode == null) {
            if(this.playlist != null) {
                repeatMode = this.playlist.getRepeatMode();
            } else if(this.audioService != null) {
                repeatMode = this.audioService.getRepeatMode();
            } else {
                repeatMode = RepeatMode.OFF;
            }
        }

        return repeatMode;
    }

    /**
     * Works like getRepeatMode, with PLAYLIST_MODE and a SEQUENTIAL default.
     */
    final PlayOrder getShuffleMode() {
        PlayOrder shuffleMode = null;
        SharedPreferences sp = this.getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if(sp != null) {
            String shuffleModeName = sp.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name());
            shuffleMode = PlayOrder.valueOf(shuffleModeName);
        }

        if(shuffleMode == null) {
            if(this.playlist != null) {
                shuffleMode = this.playlist.getPlayOrder();
            } else if(this.audioService != null) {
                shuffleMode = this.audioService.getPlayOrder();
            } else {
                shuffleMode = PlayOrder.SEQUENTIAL;
            }
        }

        return shuffleMode;
    }

    /**
     * Picks the drawable for the mode; an unlisted mode shows the off icon.
     */
    private void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView repeatIndicator = (ImageView)this.findViewById(R.id.indicator_repeat);
        if(repeatIndicator != null) {
            switch(repeatMode) {
                case OFF:
                    repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }

    }

    /**
     * Applies the mode to the service and the shown playlist, redraws the indicator and commits
     * REPEAT_MODE synchronously, so getRepeatMode returns it at once; a non-empty toast text is
     * shown.
     */
    private void setRepeatMode(RepeatMode repeatMode, String toastText) {
        if(this.audioService != null) {
            this.audioService.setRepeatMode(repeatMode);
        }

        if(this.playlist != null) {
            this.playlist.setRepeatMode(repeatMode);
        }

        this.updateRepeatIndicator(repeatMode);
        SharedPreferences sp = this.getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if(editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }

        if(toastText != null && toastText.length() > 0) {
            this.showToast(toastText);
        }

    }

    private void updateShuffleIndicator(PlayOrder shuffleMode) {
        ImageView shuffleIndicator = (ImageView)this.findViewById(R.id.indicator_shuffle);
        if(shuffleIndicator != null) {
            switch(shuffleMode) {
                case SEQUENTIAL:
                    shuffleIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    shuffleIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    shuffleIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }

    }

    /**
     * Sets the order on the shown list, shuffling it when turning shuffle on, then on the
     * service's list, which is shuffled only if its order differs from the shown one, so a list
     * already in that order keeps it.
     */
    private void setShuffleMode(PlayOrder order, String toastText) {
        if(this.playlist != null) {
            this.playlist.setPlayOrder(order);
            if(order == PlayOrder.SHUFFLE) {
                this.playlist.shuffle();
            }
        }

        Playlist it = null;
        if(this.audioService != null) {
            it = this.audioService.getPlaylist();
        }

        if(it != null) {
            it.setPlayOrder(order);
            if(order == PlayOrder.SHUFFLE && (this.playlist != null?!it.hasSameOrder(this.playlist):true)) {
                it.shuffle();
            }
        }

        this.updateShuffleIndicator(order);
        // Committed at once, so getShuffleMode reads the new value back.
        SharedPreferences sp = this.getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if(editor != null) {
                editor.putString("PLAYLIST_MODE", order.name());
                editor.commit();
            }
        }

        if(toastText != null && toastText.length() > 0) {
            this.showToast(toastText);
        }

    }

    /**
     * True with a service and a playlist where isSamePlaylist matches the service's playlist; the
     * receiver and controls gate on it.
     */
    final boolean isPlayingPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.isSamePlaylist(this.audioService.getPlaylist());
    }

    /**
     * Looks the bar up on each call and enables it only while the service plays this playlist. A
     * prepared service sets max to the duration, the progress and both time texts, where -1 shows
     * 0:00, and posts seekUpdater one second ahead while playing.
     */
    final void updateSeekBar() {
        this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        if(this.seekBar != null) {
            if(this.audioService != null && this.isPlayingPlaylist()) {
                this.seekBar.setEnabled(true);
                if(this.audioService.isPrepared()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    // The title is set only when its view was dropped, as onStop and playTrackAt
                    // do.
                    if(this.trackTitleView == null) {
                        this.setTrackTitle(this.audioService.getNowPlayingText());
                    }

                    int pos = this.audioService.getPosition();
                    if(pos != -1) {
                        this.seekBar.setProgress(pos);
                        this.setCurrentTimeText(TimeFormatter.format(pos));
                    } else {
                        this.seekBar.setProgress(0);
                        this.setCurrentTimeText("0:00");
                    }

                    int dur = this.audioService.getDuration();
                    if(dur != -1) {
                        this.setTotalTimeText(TimeFormatter.format(dur));
                    } else {
                        this.setTotalTimeText("0:00");
                    }

                    if(this.audioService.isPlaying()) {
                        this.seekBar.postDelayed(this.seekUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }

                // A new seek listener is attached on each call; the buttons follow the service's
                // playing flag.
                this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListenerAlt(this));
                this.updatePlayPauseButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }
        }

    }

    /**
     * Shows pause while playing and play otherwise; playing counts only when the service plays
     * this playlist, so another list's playback shows play here.
     */
    void updatePlayPauseButtons(boolean isPlaying) {
        isPlaying = isPlaying && this.isPlayingPlaylist();
        if(this.playButton == null) {
            this.playButton = (ImageButton)this.findViewById(R.id.play);
        }

        if(this.playButton != null) {
            if(isPlaying) {
                this.playButton.setVisibility(8);
            } else {
                this.playButton.setVisibility(0);
            }
        }

        if(this.pauseButton == null) {
            this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
        }

        if(this.pauseButton != null) {
            if(isPlaying) {
                this.pauseButton.setVisibility(0);
            } else {
                this.pauseButton.setVisibility(8);
            }
        }

    }

    /**
     * Stores the text in statusText even without a view, so it is saved and compared by the
     * receiver.
     */
    final void setTrackTitle(String title) {
        this.statusText = title;
        if(this.trackTitleView == null) {
            this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
        }

        if(this.trackTitleView != null) {
            this.trackTitleView.setText(title);
        }

    }

    final void setCurrentTimeText(String info) {
        if(this.currentTimeView == null) {
            this.currentTimeView = (TextView)this.findViewById(R.id.time_current);
        }

        if(this.currentTimeView != null) {
            this.currentTimeView.setText(info);
        }

    }

    private void setTotalTimeText(String info) {
        if(this.totalTimeView == null) {
            this.totalTimeView = (TextView)this.findViewById(R.id.time_total);
        }

        if(this.totalTimeView != null) {
            this.totalTimeView.setText(info);
        }

    }

    /**
     * Makes this playlist the manager's current one before starting SAVE with the json filename.
     */
    final void savePlaylist() {
        Intent m3u2pl2kService = new Intent("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.action.SAVE", null, this, Audio108817_PlaylistManager.class);
        m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108817_playlist.json");
        Audio108817_PlaylistManager.setCurrentPlaylist(this.playlist);
        this.startService(m3u2pl2kService);
    }

    /**
     * Starts LOAD; the result comes back as PLAYLIST_LOADED, or as PLAYLIST_NOT_LOADED, which
     * triggers an expansion.
     */
    private void loadPlaylist(long maxAgeMillisecs) {
        Intent m3u2pl2kService = new Intent("com.mivorio.dev530702.app559216.Audio108817.PlaylistManager.action.LOAD", null, this, Audio108817_PlaylistManager.class);
        m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108817_playlist.json");
        m3u2pl2kService.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
        this.startService(m3u2pl2kService);
    }

    /**
     * Reuses one short toast (0 is LENGTH_SHORT), so quick mode changes replace its text rather
     * than queueing new toasts.
     */
    private void showToast(String text) {
        if(text != null && text.length() > 0) {
            if(this.statusToast == null) {
                this.statusToast = Toast.makeText(this, "", 0);
            }

            if(this.statusToast != null) {
                this.statusToast.setText(text);
                this.statusToast.show();
            }
        }

    }

    /**
     * Creates the PlaylistAdapter on the first call and otherwise swaps its playlist, then
     * restores the scroll saved by saveListPosition. With needsListRefresh set, track 0 starts
     * once if the service asked for playback or is paused on another list.
     */
    void refreshListAdapter(ListView list) {
        if(list != null) {
            if(this.getListAdapter() == null) {
                PlaylistAdapter adapter = new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio108817, this.cacheService);
                this.setListAdapter(adapter);
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter)this.getListAdapter();
                if(adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }

            SharedPreferences state = this.getPreferences(0);
            if(state != null) {
                int index = state.getInt("listIndex", 0);
                int offset = state.getInt("listTop", 0);
                this.getListView().setSelectionFromTop(index, offset);
            }

            if(this.needsListRefresh && this.playlist != null && this.audioService != null) {
                boolean isSet = this.playlist.isSamePlaylist(this.audioService.getPlaylist());
                if(this.audioService.isPlaybackRequested() || this.audioService.isPaused() && !isSet) {
                    this.playTrackAt(0);
                }

                this.needsListRefresh = false;
            }
        }

    }

    /**
     * Saves the first visible row and its top offset for setSelectionFromTop, plus the player
     * state and current index; an empty list saves top 0.
     */
    private void saveListPosition() {
        int firstVisible = this.getListView().getFirstVisiblePosition();
        View firstVisibleChild = this.getListView().getChildAt(0);
        int top = firstVisibleChild == null?0:firstVisibleChild.getTop();
        SharedPreferences state = this.getPreferences(0);
        if(state != null) {
            SharedPreferences.Editor editor = state.edit();
            if(editor != null) {
                editor.putInt("listIndex", firstVisible);
                editor.putInt("listTop", top);
                if(this.playlist != null) {
                    editor.putString("playerState", this.playlist.getPlayerState().name());
                    int currentTrackNum = this.playlist.getCurrentIndex();
                    editor.putInt("currentTrack", currentTrackNum);
                }

                editor.commit();
            }
        }

    }

    /**
     * Sets the index, then plays through the service with TRACK_INDEX; getListAdapter must be set,
     * as it is dereferenced. The title view is dropped so updateSeekBar shows the new title, and
     * without a connection the same intent is used to bind.
     */
    void playTrackAt(int trackNum) {
        if(this.playlist != null) {
            this.playlist.setCurrentIndex(trackNum);
        }

        AudioItem item = (AudioItem)this.getListAdapter().getItem(trackNum);
        if(item != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.refreshState();
            this.audioService.setPlayWhenReady(false);
            Intent svc = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
            svc.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", trackNum);
            this.startService(svc);
            this.trackTitleView = null;
            if(!this.serviceConnected) {
                this.serviceBinding = true;
                this.bindService(svc, this.playerConnection, 1);
            } else {
                this.updateSeekBar();
            }
        }

    }

    // Reconciles the rows' cache states with the two services, then redraws the list.
    void startCacheSync() {
        if(this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }

        PlaylistAdapter adapter = (PlaylistAdapter)this.getListAdapter();
        if(adapter != null) {
            // The adapter takes the current cacheService, null after onStop, before the list is
            // redrawn.
            adapter.cacheService = this.cacheService;
            adapter.notifyDataSetChanged();
        }

        this.fetchTask = new CacheRefreshTask();
        // The task gets this activity through its field before execute.
        this.fetchTask.audio = this;
        this.fetchTask.execute();
    }

    // The static members below are what the helper classes call by their slot names.

    static String access$3000(int milliseconds) {
        return TimeFormatter.format(milliseconds);
    }

    static boolean access$4800() {
        return sEnabled;
    }

    /** The helpers call this when the service or the position changes; nothing here depends on it. */
    static void access$4000() {
    }

    /** Dialog 2 is filled from the trackInfo fields in onPrepareDialog, so nothing to prepare. */
    void refreshTrackInfoState() {
    }

    // The service was paused when this screen connected: as the receiver does for Paused.
    static void access$6800(Audio108817 audio) {
        audio.updatePlayPauseButtons(false);
        audio.startTimeBlink();
    }

    // A list refresh was requested before the service connected: the list adapter runs it now.
    static void access$7600(Audio108817 audio) {
        audio.refreshListAdapter(audio.getListView());
    }

    /**
     * Clears the pending list refresh without running it.
     */
    static void access$7700(Audio108817 audio) {
        audio.needsListRefresh = false;
    }

    static void access$7100(Audio108817 audio) {
        // Sets the buttons from the service's playing flag, or to play when there is no service.
        audio.updatePlayPauseButtons(audio.audioService != null && audio.audioService.isPlaying());
    }

    static {
        // Runs once when the class loads, before any onCreate reads sThemeSelector.
        sThemeSelector = new HomeAsUpHelper();
        sEnabled = true;
    }
}
