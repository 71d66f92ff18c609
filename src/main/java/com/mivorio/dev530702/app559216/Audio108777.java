/*
 * Shows a playlist of audio tracks as a list screen and plays it through a bound playback service.
 * The seek bar, time labels, play and pause buttons and title line mirror that service's state.
 * The playlist is either built at once from resource arrays or, when those resources are
 * expandable, obtained from a playlist manager service that loads, expands and saves it; each
 * result comes back through the manager's static shared playlist plus a broadcast. Four receivers
 * registered in onStart and dropped in onStop carry player state, playlist results, ringtone
 * results and cache changes into the screen. A second bound service tracks cached copies of
 * tracks, and shuffle and repeat modes persist in shared preferences and are copied into both the
 * screen's and the service's playlists.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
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
 * The activity is its own click listener: onCreate points the play, pause, previous and next
 * buttons and the shuffle and repeat boxes at onClick, which tells them apart by view id.
 */
public class Audio108777 extends SherlockListActivity implements View.OnClickListener {
    
    /**
     * Feature switches read when the context menu is built and read again when one of its choices
     * is handled, so a choice for a disabled feature does nothing even if its menu item exists.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareContextEnabled = true;
    /**
     * Decides in onCreateOptionsMenu whether the action bar share item gets a share intent or is
     * removed from the menu.
     */
    private boolean shareMenuEnabled = true;
    
    /**
     * Dialog ids passed to showDialog; onCreateDialog builds the dialog for each id and
     * onPrepareDialog fills the track info dialog or starts the loader behind the progress dialog.
     */
    private static final int DIALOG_ABOUT_ID = 0;
    private static final int DIALOG_TRACK_INFO = 2;
    private static final int DIALOG_GETTING_TRACK_INFO = 3;
    
    /**
     * A value of -1 means the theme style has not been read yet; onCreate reads it once and it is
     * then reused for action bar styling and for the activity title used by the share text.
     */
    int themeStyle = -1;

    
    /**
     * Inflated by onCreateDialog for the track info dialog; onPrepareDialog fills its sections and
     * onSaveInstanceState reads the scroll offset of its scroll view.
     */
    private View trackInfoView;
    /**
     * Scroll offset of the track info dialog, saved in onSaveInstanceState and read back in
     * onCreate so the dialog can be shown at the same place after the activity is recreated.
     */
    int trackInfoScrollY;
    /**
     * Text for the five sections of the track info dialog; onPrepareDialog hides a section's
     * heading, line and text when its field is null or empty.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * The item whose info is being fetched: set by the track info context choice, cleared once a
     * result or load error arrives. If it is present when the activity is restored, onCreate
     * treats the dialog as still showing.
     */
    AudioItem gettingTrackInfoItem;
    /**
     * The loader task that is running for the track info dialog, kept so that onDestroy can cancel
     * it; postTrackInfo and the listeners clear it once they have a result.
     */
    TrackInfoLoader trackInfoLoader;
    /**
     * URL of the last live stream whose fetch ended with error code -1 or -3; a later request for
     * the same URL skips the fetch and shows the dialog with no stream status. Volatile so that a
     * write made on another thread is seen by the main thread.
     */
    volatile String lastHtml;
    
    // Used when setting ringtone, notification sound and alarm sound
    private static final int RINGTONE = RingtoneManager.TYPE_RINGTONE;
    /**
     * These constants take the values of RingtoneManager's own types, so getSoundTypeName can
     * switch on them and the same number can be passed to SetRingtoneService as its type extra.
     */
    private static final int NOTIFICATION = RingtoneManager.TYPE_NOTIFICATION;
    private static final int ALARM = RingtoneManager.TYPE_ALARM;
    
    /**
     * Read again from PodcastPreferences on each onStart.
     */
    private PlaybackMode sourceType = PlaybackMode.STREAM;
    
    /**
     * Passed to setResumePending when the service connection gives the service this screen's
     * playlist or adopts the service's identical one.
     */
    private static boolean flagEnabled = true;
    
    /**
     * Static, so one helper is shared by every instance of this screen; onCreate asks it for the
     * home-as-up indicator.
     */
    private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();

    /**
     * updateSeekBar finds the view again on each call, and onStop nulls it. While it is null,
     * PositionUpdateRunnable does nothing, and a Stopped broadcast looks the view up itself before
     * resetting it.
     */
    SeekBar seekBar;
    /**
     * Looked up on first use by setCurrentTime. ProgressUpdateRunnable toggles its visibility
     * while the player is paused, and each place that stops the ticker sets it back to visible so
     * the time is not left hidden.
     */
    TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Looked up on first use by setTrackTitle. playTrack and onStop null it, and updateSeekBar, on
     * finding it null, refreshes the title from the service's now playing text.
     */
    private TextView titleView;
    private ImageView artImage;

    /**
     * updatePlayButtons keeps one of these two buttons visible and the other gone.
     */
    private ImageButton playButton;
    private ImageButton pauseButton;
    
    /**
     * A single toast is created once and reused, so each showToast call replaces the text on
     * screen instead of queueing another toast.
     */
    private Toast toast = null;

    /**
     * Set by AudioServiceConnection once binding completes and cleared in onDestroy. Binding is
     * asynchronous, so every user of this field checks it for null first.
     */
    AudioService audioService;
    /**
     * Each receiver is created and registered in onStart only while its field is null, then
     * unregistered and nulled in onStop, so no receiver is registered twice during one start.
     */
    private AudioServiceReceiver audioServiceReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistManagerReceiver;
    private AudioCacheServiceReceiver cacheReceiver;
    
    /**
     * True while the cache service is connected; set and cleared by CacheServiceConnection and
     * cleared in onStop.
     */
    boolean serviceFlag;
    /**
     * serviceBound is set once the connection arrives; bindRequested stops onStart and playTrack
     * from calling bindService again while a bind is still pending. onStop unbinds if either flag
     * is set and then clears both.
     */
    boolean serviceBound = false;
    private boolean bindRequested = false;
    
    /**
     * The screen's playlist. Playlist manager broadcasts replace it, onCreate may build it
     * directly, and AudioServiceConnection may swap in the service's identical copy.
     */
    Playlist playlist;
    /**
     * When set, the next updateList that finds a bound service may start track 0 and then clears
     * the flag; onCreate clears it on every start of the activity.
     */
    boolean pendingSync;
    /**
     * Whether the track resources go through the playlist manager. It is saved across recreation,
     * and it decides whether onStop saves the playlist and whether onRestart reloads it.
     */
    private boolean playlistExpandable;

    /**
     * Created with the activity, so runnables posted to it by postTrackInfo and onPrepareDialog
     * run on the main thread, where the dialogs can be shown.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Refresh action item, held only when needRefreshAction is set. progressPending records a
     * showProgress request made before the menu existed, and onCreateOptionsMenu replays it.
     */
    private MenuItem refreshMenuItem;
    private boolean progressPending;
    private boolean needRefreshAction;
    
    // Saves focused ListView item when orientation changes
    private Parcelable listState;
    /**
     * Added to list positions to turn them into playlist indexes in the context menu, in the
     * context choices and in list clicks.
     */
    private int listOffset;

    /**
     * Holds the running cache refresh task, so that a new startCacheSync or onStop can cancel it
     * before another one starts.
     */
    private TrackInfoTask trackInfoTask;
    
    // Set while the track info dialog is showing
    boolean showingTrackInfo;
    /**
     * Blink phase for the paused time display, flipped on each run of ProgressUpdateRunnable: the
     * view is hidden when the phase is false and shown when it is true.
     */
    boolean trackInfoPending = false;
    
    // Set while the configuration is changing
    private boolean retainingConfig;
    
    // Current status line
    String statusText;
    
    // Media cache
    private ServiceConnection cacheConnection = new CacheServiceConnection(this);

    /**
     * Set by CacheServiceConnection and handed to the list adapter by startCacheSync. It is null
     * before binding, after a disconnect and after onStop, so callers fall back to starting the
     * cache service with an intent.
     */
    AudioCacheService cacheService;

    CacheStore pendingTask;
    
    // Tracks device orientation
    private int screenRotation = -1;
            
    /** Provides a label for the current playlist item */
    private String describeItem(AudioItem item) {
        // With a null item, or an item that has neither a title nor a uri, the name stays empty
        // and the result is the listening_to string wrapped around an empty name.
        String name = "";
        if (item != null) {
            String title = item.getTitle();
            if (title != null && title.length() > 0) {
                // The item has a title
                name = title;
                
                String artist = item.getArtist();
                final boolean hasArtist;
                if (artist != null && artist.length() > 0) {
                    hasArtist = true;
                } else {
                    hasArtist = false;
                }
                
                String album = item.getAlbum();
                final boolean hasAlbum;
                if (album != null && album.length() > 0) {
                    hasAlbum = true;
                } else {
                    hasAlbum = false;
                }
                
                String year = item.getYear();
                final boolean hasYear;
                if (year != null && year.length() > 0) {
                    hasYear = true;
                } else {
                    hasYear = false;
                }
                
                // Artist, album and year present are joined in that order inside parentheses:
                // title Song, artist A, no album, year 1999 gives "Song (A, 1999)", while only an
                // album gives "Song (Album)".
                if (hasArtist || hasAlbum || hasYear) {
                    name += " (";
                    if (hasArtist) {
                        name += artist;
                        if (hasAlbum) {
                            name += ", " + album;
                        }
                        if (hasYear) {
                            name += ", " + year;
                        }
                    } else if (hasAlbum) {
                        name += album;
                        if (hasYear) {
                            name += ", " + year;
                        }
                    } else if (hasYear) {
                        name += year;
                    }
                    name += ")";
                }

                // A playlist item gets its uri appended after a space, so "Song (A)" becomes "Song
                // (A) " followed by the uri.
                if (item.isPlaylist()) {
                    // It is a playlist
                    if (name.length() > 0) {
                        name += " ";
                    }
                    name += item.getUri();
                }
            } else {
                // No title for item
                String uri = item.getUri();
                // An untitled item falls back to its uri when the uri is not empty.
                if (uri != null && uri.length() > 0) {
                    name = item.getUri();
                }
            }
        }
        // The name is wrapped in the listening_to format string, so callers receive the full
        // sentence ready for sharing.
        name = getString(R.string.listening_to, name);
        return name;
    }

    // Saves the selected list position and the player state
    private void savePosition() {
        // Records the first visible row and the pixel offset of its top edge; updateList passes
        // both to setSelectionFromTop to scroll back to the same spot.
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        // An empty list has no child view, so the offset is saved as 0.
        int top = (v == null) ? 0 : v.getTop();
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);
                // Player state is stored by its enum name, and the current index is stored too,
                // but only when a playlist exists.
                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlayerState().name());
                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }
                // commit writes synchronously, so the position is stored before onPause returns
                // and before a refresh starts the playlist expansion.
                editor.commit();
            }
        }
    }

    // Used when setting ringtone, notification sound and alarm sound
    private String getSoundTypeName(int soundType) {
        String s = null;
        // Turns a sound type into the text used in error messages.
        switch (soundType) {
        case RINGTONE:
            s = getString(R.string.ringtone);
            break;
        case NOTIFICATION:
            s = getString(R.string.notification_sound);
            break;
        case ALARM:
            s = getString(R.string.alarm_sound);
            break;
        default:
            // Any other value is rejected; onContextItemSelected passes only the three type
            // constants.
            throw new IllegalArgumentException("Invalid type: " + soundType);
        }
        return s;
    }
    
    private void setAsSound(int position, int soundType) {
        // Checks run in order: external storage mounted, a playlist, a valid index, not a live
        // stream, and a phone radio when the type is the ringtone. The first failed check shows a
        // long toast and ends the call.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (playlist != null) {
                // Get uri for selected item
                AudioItem item = null;
                if (playlist.isValidIndex(position)) {
                    item = playlist.getItem(position);
                }
                if (item != null) {
                    // Live streams are refused with a message that names the requested sound type.
                    if (item.getSourceType().isLiveStream()) {
                        CharSequence text = getString(R.string.unable_to_set_live_stream, getSoundTypeName(soundType));
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, text, duration);
                        toast.show();
                    } else if (!isTelephonyAvailable() && soundType == RINGTONE) {
                        CharSequence text = getString(R.string.unable_to_set_ringtone_on_wifi);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, text, duration);
                        toast.show();
                    } else {
                        // Start intent service to do the rest
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        // The service receives the item, the playlist folder and the sound type,
                        // and reports back through the RINGTONE_SET and ERROR broadcasts that
                        // SetRingtoneReceiver listens for.
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", item);
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", soundType);
                        startService(intent);
                    }
                } else {
                    // Could not get item for selection
                    CharSequence text = getString(R.string.error_could_not_get_selected_item);
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(this, text, duration);
                    toast.show();
                }
            } else {
                CharSequence text = getString(R.string.error_no_playlist);
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(this, text, duration);
                toast.show();
            }
        } else {
            // Tell the user we can't set the ringtone because there is no external storage
            CharSequence text = getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(soundType));
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
        }
    }

    // Service status updates and error updates
    public class AudioServiceReceiver extends BroadcastReceiver {

        /**
         * The activity whose views and fields this receiver updates; the receiver is created in
         * onStart with that activity.
         */
        final Audio108777 activity;
        
        public AudioServiceReceiver(Audio108777 activity) {
            this.activity = activity;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the STATE_CHANGED, POSITION_CHANGED, NOW_PLAYING_TEXT_CHANGED, TRACK_CHANGED
            // and ERROR actions that onStart registers it for.
            String action = intent.getAction();
            // Updates are applied only while the bound service is playing this screen's playlist,
            // so broadcasts about another playlist leave this screen's controls unchanged.
            if (activity.isPlayingPlaylist()) {
                if ("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED".equals(action)) {
                    String stateName = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.STATE");
                    int player = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                    // valueOf throws if the state extra is missing or names no PlayerState, so the
                    // sender must put a valid state name in the intent.
                    PlayerState state = PlayerState.valueOf(stateName);
                    switch (state) {
                    // Playing: refresh the seek bar and show the pause button, stop the paused
                    // blinking and force the time back to visible.
                    case Playing:
                        activity.updateSeekBar();
                        activity.updatePlayButtons(true);
                        if (activity.progressTicker != null && activity.currentTimeView != null) {
                            activity.progressTicker.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Stopped: the seek bar may have been nulled by onStop, so it is looked up
                    // again before being reset to 0 along with the 0:00 time.
                    case Stopped:
                        if (activity.seekBar == null) {
                            activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
                        }
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTime("0:00");
                        activity.updatePlayButtons(false);
                        if (activity.progressTicker != null && activity.currentTimeView != null) {
                            activity.progressTicker.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        // The title is cleared unless it already reads no_track, which stays on
                        // screen.
                        if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitle("");
                        }
                        break;
                    // Preparing: the title comes from the service at once, and the seek bar and
                    // time are reset while the next track loads.
                    case Preparing:
                        if (activity.audioService != null) {
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                        activity.updatePlayButtons(true);
                        if (activity.progressTicker != null && activity.currentTimeView != null) {
                            activity.progressTicker.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTime("0:00");
                        break;
                    // Paused: show the play button and start the blinking time display.
                    case Paused:
                        activity.updatePlayButtons(false);
                        if (activity.progressTicker != null) {
                            activity.progressTicker.start();
                        }
                        break;
                    default:
                        break;
                    }
                    // After any state change the list rows are redrawn so they match the new
                    // player state.
                    BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if ("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED".equals(action)) {
                    if (activity.seekBar != null) {
                        // The position arrives in the same unit as the seek bar's maximum, which
                        // updateSeekBar sets from the service's duration, and it is formatted for
                        // the time label.
                        int position = intent.getIntExtra("com.mivorio.dev530702.app559216.extra.SEEK_POSITION", 0);
                        activity.seekBar.setProgress(position);
                        activity.setCurrentTime(TimeFormatter.format(position));
                    }
                } else if ("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                    String text = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.NOW_PLAYING_TEXT");
                    // An empty text is replaced by no_track. While the service is stopped and the
                    // title has already been cleared, a new text is replaced by an empty string,
                    // which keeps the title blank.
                    if (text == null || text.length() == 0) {
                        text = activity.getString(R.string.no_track);
                    } else if (activity.audioService != null
                    		&& activity.audioService.getState() == PlayerState.Stopped
                    		&& activity.statusText != null
                    		&& !activity.statusText.equals(activity.getString(R.string.no_track))) {
                        // Keep the title cleared while the player is stopped
                        text = "";
                    }
                    activity.setTrackTitle(text);
                } else if ("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED".equals(action)) {
                    // Track change update
                } else if ("com.mivorio.dev530702.app559216.broadcast.ERROR".equals(action)) {
                    // An error occurred while playing an audio track
                    String text = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
                    // An error message replaces the title; an error with no message leaves the
                    // title as it was.
                    if (text != null) {
                        activity.setTrackTitle(text);
                    }
                }
            }
            
        }
        
    }
    
    // Cache update receiver
    public class AudioCacheServiceReceiver extends BroadcastReceiver {

        /**
         * Assigned in onStart just after construction, as this receiver has no constructor that
         * takes the activity.
         */
        Audio108777 activity;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any STATUS_CHANGE or DELETED broadcast from the cache service starts a full cache
            // sync of the list.
            activity.startCacheSync();
        }
        
    }
    
    // Status update receiver
    public class SetRingtoneReceiver extends BroadcastReceiver {

        /**
         * The activity that registered this receiver in onStart.
         */
        final Audio108777 activity;
        
        public SetRingtoneReceiver(Audio108777 host) {
            activity = host;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET".equals(action)) {
            } else if ("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR".equals(action)) {
            }
        }
        
    }
    
    private void loadPlaylist(long maxAgeMillisecs) {
        // The file the playlist manager reads the playlist from; expandPlaylist and savePlaylist
        // use the same name.
        final String playlistFilename = "Audio108777_playlist.json";
        // The LOAD request carries the file name and a maximum age in milliseconds. onCreate
        // passes 86400000, which is 24 hours, or 0; the result comes back as PLAYLIST_LOADED or
        // PLAYLIST_NOT_LOADED.
        Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.LOAD",
                null, this, Audio108777_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", playlistFilename);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
        startService(intent);
    }
    
    // Sets or updates the list adapter and restores the scroll position
    private void updateList(ListView listView) {
        // The adapter is created on the first call and receives the new playlist on later calls,
        // so each call keeps the same adapter.
        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio108777, cacheService));
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }
                
            // Restores the scroll position stored by savePosition; with nothing stored, both keys
            // default to 0 and the list starts at its top.
            final SharedPreferences settings = getPreferences(MODE_PRIVATE);
            if (settings != null) {
                int index = settings.getInt("listIndex", 0);
                int top = settings.getInt("listTop", 0);
                // Scroll to saved position
                getListView().setSelectionFromTop(index, top);
            }
            // A pending sync starts track 0 when the service is idle, or when it is active on a
            // different playlist; a service already active on the same playlist keeps playing
            // undisturbed.
            if (pendingSync && playlist != null && audioService != null) {
                boolean playlistFlag = playlist.isSameAs(audioService.getPlaylist());
                if (audioService.isIdle() || (audioService.isActive() && !playlistFlag)) {
                    // Start playing
                    playTrack(0);
                }
                pendingSync = false;
            }
        }
    }

    // Hands a new playlist to the audio service, keeping the service's current track
    private void syncServicePlaylist(Playlist updatePlaylist) {
        // Needs both a bound service and a new playlist; without either the call does nothing.
        if (audioService != null && updatePlaylist != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                // The comparison setup runs before the identity checks below.
                Playlist.prepareComparison();
                // When the service already holds a playlist identical to the screen's current one,
                // the index search is skipped and only the player state is copied.
                if (!servicePlaylist.isIdentical(playlist)) {
                    // A new playlist that is not the same playlist as the service's one is not
                    // handed to the service at all, which keeps the service's playlist and
                    // position.
                    if (!servicePlaylist.isSameAs(updatePlaylist)) {
                        // Cannot use the playlist
                        return;
                    }
                    // The service's current index is trusted only if the item at that index is the
                    // item the service is playing; otherwise that item is looked up in the new
                    // playlist by item and then by uri.
                    int index = servicePlaylist.getCurrentIndex();
                    if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
                        // Find the current track in the new playlist
                        AudioItem audioItem = audioService.getCurrentItem();
                        if (audioItem != null) {
                            // Example: the service plays an item found at index 4 of its old list;
                            // if the new list holds that item at index 6, the new list's current
                            // index becomes 6.
                            index = updatePlaylist.indexOf(audioItem);
                            if (index == -1) {
                                index = updatePlaylist.indexOf(audioItem.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    // When no match was found, the index is -1 and the new playlist keeps the
                    // current index it already had.
                    if (updatePlaylist.isValidIndex(index)) {
                        updatePlaylist.setCurrentIndex(index);
                    }
                }
                // The new playlist takes on the service's player state, so it keeps showing as
                // playing or paused.
                updatePlaylist.setPlayerState(audioService.getState());
            }
            // setPlaylist followed by commitPlaylist is the pair used throughout this class
            // whenever the service is given a playlist.
            audioService.setPlaylist(updatePlaylist);
            audioService.commitPlaylist();
        }
    }

    // When the playlist manager finishes with a load, save or expand task, 
    // it notifies the activity via a broadcast that includes an operation status
    // The status may indicate that there is a new playlist, 
    // where the new playlist is in shared memory
    public class PlaylistManagerReceiver extends BroadcastReceiver {

        /**
         * The activity that registered this receiver in onStart and whose playlist it replaces.
         */
        final Audio108777 activity;
        
        public PlaylistManagerReceiver(Audio108777 a) {
            activity = a;
        }
        
        @Override
        public void onReceive(Context context, Intent caller) {
            // The playlist manager puts each new playlist in its static shared slot before
            // broadcasting, and this receiver takes it from there.
            String action = caller.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // We have finished loading a playlist from a file
                // A new playlist should be in memory
                boolean playlistFlag = activity.audioService != null
                        && (activity.audioService.getPlaylist() == null
                        || activity.audioService.getPlaylist().isSameAs(activity.playlist));
                // Modes are read from preferences before the swap, so the new playlist inherits
                // the shuffle and repeat choices saved by the user.
                RepeatMode repeatMode = activity.getRepeatMode();
                PlayOrder playMode = activity.getPlaylistMode();
                // playlistFlag, computed just above before the swap, is true when a bound service
                // has no playlist or holds the same playlist as the old screen playlist; it
                // decides whether the service also takes the new one.
                Playlist newPlaylist = Audio108777_PlaylistManager.getSharedPlaylist();
                if (newPlaylist != null) {
                    // Switch in the new playlist
                    activity.playlist = newPlaylist;
                    // The new playlist gets the saved modes before it reaches the service, the
                    // adapter and the indicators.
                    activity.playlist.setRepeatMode(repeatMode);
                    activity.playlist.setPlayOrder(playMode);
                    activity.syncServicePlaylist(activity.playlist);
                    activity.updateList(activity.getListView());
                    activity.updateShuffleIndicator(activity.getPlaylistMode());
                    activity.updateRepeatIndicator(activity.getRepeatMode());
                    // A freshly loaded playlist is written back to its file.
                    activity.savePlaylist();
                    // A service that was playing the old playlist, or had no playlist at all, is
                    // given the new playlist object as well.
                    if (playlistFlag) {
                        activity.audioService.setPlaylist(activity.playlist);
                        activity.audioService.commitPlaylist();
                    }
                    activity.updateSeekBar();
                    // If the service is paused on this playlist, the blinking time display starts
                    // again, as after a Paused broadcast.
                    if (activity.audioService != null && activity.isPlayingPlaylist() && activity.audioService.getState() == PlayerState.Paused) {
                        if (activity.progressTicker != null) {
                            activity.progressTicker.start();
                        }
                    }
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                // Anything that causes a playlist to not load should start an expand
                activity.expandPlaylist();
            } else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // We have finished expanding a playlist
                // A new playlist should be in memory
                boolean playlistFlag = activity.audioService != null
                        && (activity.audioService.getPlaylist() == null
                        || activity.audioService.getPlaylist().isSameAs(activity.playlist));
                RepeatMode repeatMode = activity.getRepeatMode();
                PlayOrder playMode = activity.getPlaylistMode();
                // Expansion follows the same swap as a load, but the playlist is not saved here,
                // because expandPlaylist asks the manager to save after expanding.
                Playlist newPlaylist = Audio108777_PlaylistManager.getSharedPlaylist();
                if (newPlaylist != null) {
                    // Switch in the new playlist
                    activity.playlist = newPlaylist;
                    activity.playlist.setRepeatMode(repeatMode);
                    activity.playlist.setPlayOrder(playMode);
                    activity.syncServicePlaylist(activity.playlist);
                    activity.updateList(activity.getListView());
                    activity.updateShuffleIndicator(activity.getPlaylistMode());
                    activity.updateRepeatIndicator(activity.getRepeatMode());
                    if (playlistFlag) {
                        activity.audioService.setPlaylist(activity.playlist);
                        activity.audioService.commitPlaylist();
                    }
                }
                // The progress spinner ends whether or not a new playlist arrived.
                activity.hideProgress();
            } else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            } else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.ERROR".equals(action)) {
                // The status name comes from the broadcast; valueOf throws for a name that is not
                // a PlaylistStatus.
                String statusText = caller.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS");
                PlaylistStatus status = null;
                if (statusText != null) {
                    status = PlaylistStatus.valueOf(statusText);
                }
                if (status != null) {
                    // Only an expansion error ends the spinner; other error statuses leave the
                    // screen as it is.
                    switch (status) {
                    case ERROR_EXPANDING:
                        activity.hideProgress();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        
    }
    
    /**
     * Starts the track at the given index; the list adapter must already be set, as the item is
     * read from it.
     */
    private void playTrack(int index) {
    	// The current index is moved before the service is given the playlist, so the service sees
    	// the chosen track as current.
    	if (playlist != null) {
    		playlist.setCurrentIndex(index);
    	}
        // The item is read from the adapter, so the index is a list position that is expected to
        // match the playlist index.
        AudioItem item = (AudioItem) getListAdapter().getItem(index);
        if (item != null && audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.commitPlaylist();
            audioService.setResumePending(false);
            // The play request goes to the service's own class with its play action and the track
            // index.
            final Intent intent = new Intent(audioService.getPlayAction(), 
                null, this, audioService.getClass());
            intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", index);
            startService(intent);
            // Clearing the title view makes the next updateSeekBar fill in the title from the
            // service.
            titleView = null;
            // An unbound service is bound with the same intent, and the seek bar is refreshed when
            // the connection arrives; a bound service gets an immediate seek bar refresh.
            if (!serviceBound) {
                bindRequested = true;
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }
    
    // Updates the user about what is happening
    private void showToast(String message) {
        // Null or empty messages are ignored.
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    final void setCurrentTime(String text) {
        // The view is looked up on first use; if the layout has no such view, the call does
        // nothing.
        if (currentTimeView == null) {
            currentTimeView = (TextView)findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(text);
        }
    }
    
    final void setTrackTitle(String text) {
        // The text is stored even when there is no title view, so onSaveInstanceState can keep it
        // and onCreate can restore it.
        statusText = text;
        if (titleView == null) {
            titleView = (TextView)findViewById(R.id.track_title);
        }
        if (titleView != null) {
            titleView.setText(text);
        }

    }

    private void setTotalTime(String text) {
        if (totalTimeView == null) {
            totalTimeView = (TextView)findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(text);
        }
    }

    /**
     * Picks the repeat icon for the mode; OFF and any other value share the repeat-off icon.
     */
    private void updateRepeatIndicator(RepeatMode repeatMode) {
        final ImageView repeatIndicator = 
            (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatIndicator != null) {
            switch (repeatMode) {
                case ONE_TRACK:
                    repeatIndicator.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    repeatIndicator.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                case OFF:
                    // Fall through
                default:
                    repeatIndicator.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Applies the mode to the service, to the screen's playlist and to the indicator, stores it
     * for getRepeatMode, and shows the toast if one is given.
     */
    private void setRepeatMode(RepeatMode repeatMode, String toastMessage) {
        if (audioService != null) {
            audioService.setRepeatMode(repeatMode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
        updateRepeatIndicator(repeatMode);
        // This preferences file holds both REPEAT_MODE and PLAYLIST_MODE, which the matching
        // getters read back.
        SharedPreferences settings = 
            getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }
        if (toastMessage != null && toastMessage.length() > 0) {
            showToast(toastMessage);
        }
    }

    /**
     * The stored mode wins; with nothing stored, the default name gives OFF.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatMode = null;
        SharedPreferences settings = 
            getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 
            MODE_PRIVATE);
        if (settings != null) {
            // valueOf throws if the stored text names no RepeatMode.
            repeatMode = RepeatMode.valueOf(
                settings.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        // The fallbacks run only when no preferences object was returned: the screen's playlist
        // first, then the service, then OFF.
        if (repeatMode == null) {
            if (playlist != null) {
                repeatMode = playlist.getRepeatMode();
            } else if (audioService != null) {
                repeatMode = audioService.getRepeatMode();
            } else {
                repeatMode = RepeatMode.OFF;
            }
        }
        return repeatMode;
    }
    
    /**
     * Picks the shuffle icon; SEQUENTIAL and any other value share the shuffle-off icon.
     */
    private void updateShuffleIndicator(PlayOrder playlistMode) {
        final ImageView shuffleIndicator = 
            (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleIndicator != null) {
            switch (playlistMode) {
                case SHUFFLE:
                    shuffleIndicator.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                case SEQUENTIAL:
                    // Fall through
                default:
                    shuffleIndicator.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * SHUFFLE reshuffles the screen's playlist each time it is chosen; SEQUENTIAL only changes the
     * order setting.
     */
    private void setPlaylistMode(PlayOrder playlistMode, String toastMessage) {
        if (playlist != null) {
            playlist.setPlayOrder(playlistMode);
            if (playlistMode == PlayOrder.SHUFFLE) {
            	playlist.shuffle();
            }
        }
        Playlist updatePlaylist = null;
        if (audioService != null) {
            updatePlaylist = audioService.getPlaylist();
        }
        // The service's playlist gets the same mode, kept in step with the screen's playlist.
        if (updatePlaylist != null) {
            updatePlaylist.setPlayOrder(playlistMode);
            if (playlistMode == PlayOrder.SHUFFLE) {
                // The service's copy is shuffled only when there is no screen playlist or its
                // order differs from the screen's order; a copy already in the screen's order is
                // left as it is.
                if (playlist == null || !updatePlaylist.hasSameOrder(playlist)) {
                    updatePlaylist.shuffle();
                }
            }
        }
        updateShuffleIndicator(playlistMode);
        SharedPreferences settings = 
            getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", playlistMode.name());
                editor.commit();
            }
        }
        if (toastMessage != null && toastMessage.length() > 0) {
            showToast(toastMessage);
        }

    }
    
    /**
     * Same lookup as getRepeatMode, defaulting to SEQUENTIAL.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder playlistMode = null;
        SharedPreferences settings = 
            getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", MODE_PRIVATE);
        if (settings != null) {
            // valueOf throws if the stored text names no PlayOrder.
            playlistMode = PlayOrder.valueOf(
                settings.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (playlistMode == null) {
            if (playlist != null) {
                playlistMode = playlist.getPlayOrder();
            } else if (audioService != null) {
                playlistMode = audioService.getPlayOrder();
            } else {
                playlistMode = PlayOrder.SEQUENTIAL;
            }
        }
        return playlistMode;
    }

    /**
     * Built once with the activity and reused for each bind and unbind of the playback service.
     */
    private ServiceConnection audioConnection = new AudioServiceConnection(this);
    
    // Animates progress bar
    PeriodicRunner progressTicker = new PeriodicRunner(new ProgressUpdateRunnable(this));
    
    /**
     * Syncs the seek bar, times, title and buttons with the service; called on start, on connect,
     * after playTrack and on several broadcasts.
     */
    final void updateSeekBar() {
        // Looked up on every call, since onStop nulls the field.
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (seekBar != null) {
            // The bar is disabled unless the service is bound and playing this screen's playlist.
            if (audioService == null || !isPlayingPlaylist()) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
                if (audioService.hasTrack()) {
                    // The bar's maximum is the track duration, so progress values are positions in
                    // the same unit.
                    seekBar.setMax(audioService.getDuration());
                    // The title is filled from the service only when the title view was cleared by
                    // playTrack or onStop.
                    if (titleView == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }
                    int position = audioService.getPosition();
                    // -1 means the player is not ready, shown as 0 and 0:00.
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTime(TimeFormatter.format(position));
                    } else {
                        // Not ready yet
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    // A duration of -1 likewise shows 0:00 as the total time.
                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        // Not ready yet
                        setTotalTime("0:00");
                    }
                    // While playing, the position updater is posted one second later, and it posts
                    // itself again for as long as the service keeps playing.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(positionUpdater, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                // A new listener is set on each call; the bar holds one listener, so the old one
                // is replaced.
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
                // Buttons follow the service's playing flag; updatePlayButtons also requires this
                // screen's playlist.
                updatePlayButtons(audioService.isPlaying());
            }
        }
    }

    /**
     * Shared runnable, so updateSeekBar and PositionUpdateRunnable post the same object each time.
     */
    Runnable positionUpdater = new PositionUpdateRunnable(this);

    private boolean isDifferentFromLast(String html) {
        // A null URL counts as the same, so no fetch starts for it.
        return (html != null && !html.equals(lastHtml));
    }

    // Checks whether the cache service holds a downloaded copy of the uri
    boolean isCached(String uri) {
        // Gives false for a null or empty uri or an unbound cache service; otherwise checks that a
        // file exists at the path the cache service gives for the uri.
        return cacheService != null && uri != null && uri.length() > 0
            && new File(cacheService.getCachedFilePath(uri)).exists();
    }
    
    /**
     * Fills the dialog fields for a live stream from its status; the listener builds them for
     * files instead.
     */
    void showTrackInfo(AudioItem item, TrackInfo2 meta) {
        // An empty status is recognised by identity with TrackInfo2.empty(), and then only the
        // title and description are shown.
        if (meta != null && meta != TrackInfo2.empty()) {
            String newline = System.getProperty("line.separator");
            String title = meta.getSongTitle();
            // A song title is placed below the item's title after two line separators.
            if (title.length() > 0) {
                trackInfoTitle = item.getTitle() + newline + newline + title;
            } else {
                trackInfoTitle = item.getTitle();
            }
            int connected = meta.getStatus();
            String connectedText = null;
            // Any nonzero status reads as online, and 0 reads as offline.
            if (connected != 0) {
                connectedText = getString(R.string.metadata_status_online);
            } else {
                connectedText = getString(R.string.metadata_status_offline);
            }
            int currentListeners = meta.getCurrentListeners();
            int listenerCapacity = meta.getListenerCapacity();
            // Example: 12 current listeners with a capacity of 100 are formatted into the current
            // listeners string.
            String currentListenersText = getString(R.string.metadata_current_listeners, currentListeners, listenerCapacity);
            int peakListeners = meta.getPeakListeners();
            String peakListenersText = getString(R.string.metadata_peak_listeners, peakListeners);
            int maxListeners = meta.getMaxListeners();
            String maxListenersText = getString(R.string.metadata_max_listeners, maxListeners);
            int bitrate = meta.getBitrate();
            String bitrateText = getString(R.string.metadata_bitrate, bitrate);
            // The status text is the five lines joined by line separators: status, current, peak
            // and maximum listeners, and bitrate.
            trackInfoShoutcast = connectedText + newline + 
                currentListenersText + newline + 
                peakListenersText + newline + maxListenersText + newline + 
                bitrateText;
        } else {
            trackInfoTitle = item.getTitle();
            trackInfoShoutcast = "";
        }
        // Artist, album and year are cleared so values from a previous dialog do not show;
        // onPrepareDialog hides the empty sections.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear ="";
        trackInfoDescription = item.getDescription();
    }

    // Clears the pending track info request and shows the result on the main thread
    private void postTrackInfo(AudioItem item, TrackInfo2 meta) {
        // The pending request is cleared before the result is posted, so the runnable sees no
        // loader in progress.
        trackInfoLoader = null;
        gettingTrackInfoItem = null;
        if (mainHandler != null) {
            // The dialog is changed on the main thread by ShowTrackInfoRunnable.
            mainHandler.post(new ShowTrackInfoRunnable(this, item, meta));
        }
    }
    
    // Returns false when the device has no phone radio
    private boolean isTelephonyAvailable() {
        TelephonyManager telephonyManager = 
            (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // With no TelephonyManager the device is treated as having a phone radio; only
        // PHONE_TYPE_NONE counts as none.
        boolean hasTelephony = true;
        if (telephonyManager != null) {
            int phoneType = telephonyManager.getPhoneType();
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                hasTelephony = false;
            }
        }
        return hasTelephony;
    }
    
    /**
     * Starts an expansion of the track resources in the playlist manager and shows the spinner
     * until PLAYLIST_EXPANDED or an expansion error arrives.
     */
    final void expandPlaylist() {
        final String playlistFilename = "Audio108777_playlist.json";
        Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.EXPAND", 
            null, getApplicationContext(), Audio108777_PlaylistManager.class);

        // The playlist template carries name, update mode, saved modes and owner class but no
        // resources; the resource ids travel in the intent for the manager to fill it.
        Playlist newPlaylist = 
            (new PlaylistExpander(this))
            .setName("Audio108777/playlist_559216_530702_108777")
            .setUpdateMode(UpdateMode.AUTOMATIC)
            .setPlayOrder(getPlaylistMode())
            .setRepeatMode(getRepeatMode())
            .setOwnerClass(getClass().getName())
            .build();
        if (newPlaylist != null) {
            // The template goes into the manager's shared slot before the service starts, so the
            // manager works on it.
            Audio108777_PlaylistManager.setSharedPlaylist(newPlaylist);
            // Start service to expand the playlist
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", R.array.Audio108777_track_files);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108777_track_titles);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108777_track_descriptions);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108777_track_types);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", playlistFilename);
            // The manager saves the expanded playlist to the same file that loadPlaylist reads.
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(intent);
            showProgress();
        } else {
            // If no template could be built, a toast is shown and the list is refreshed with the
            // current playlist.
            CharSequence text = getString(R.string.unable_to_expand_playlist);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
            updateList(getListView());
        }
    }
    
    // Saves the playlist to its file
    final void savePlaylist() {
        
        // The same file name that loadPlaylist and expandPlaylist use.
        final String playlistFilename = "Audio108777_playlist.json";
        
        Intent intent = new Intent(
            "com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.SAVE", 
            null, this, Audio108777_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", playlistFilename);
        // The playlist is put in the shared slot before the SAVE request starts, so the manager
        // saves this object.
        Audio108777_PlaylistManager.setSharedPlaylist(playlist);
        startService(intent);
    }

    /**
     * Builds the controls, restores saved state and then either starts loading the playlist or
     * builds it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        // The controls stub is inflated from the music_controls layout; NO_ID makes the inflated
        // view keep the id set in that layout.
        ViewStub controlsStub = (ViewStub) findViewById(R.id.music_controls);
        if (controlsStub != null) {
            controlsStub.setLayoutResource(R.layout.music_controls);
            controlsStub.setInflatedId(View.NO_ID);
            View controls = controlsStub.inflate();
            if (controls == null) {
                controlsStub.setVisibility(View.GONE);
            } else {
                TextView trackTitle = (TextView) controls.findViewById(R.id.track_title);
                if (trackTitle != null) {
                    try {
                        // parseColor throws IllegalArgumentException for text it cannot read; the
                        // title then keeps its default color.
                        trackTitle.setTextColor(ColorUtils.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // Keep the default text color
                    }
                }
            }
        }
        // The buttons are looked up once here and reused by updatePlayButtons.
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
        // The theme style is read once and reused below and in onStart.
        if (themeStyle == -1) {
            themeStyle = ActionBarHelper.getThemeStyle((Context) this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setup(actionBar, false, themeHelper.getIndicator(this, "classic"));
            ActionBarHelper.applyStyle(this, actionBar, themeStyle);
        }
        ListView listView = getListView();
        // Long presses on the list open the menu built by onCreateContextMenu.
        registerForContextMenu(listView);
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null) {
            // The alpha byte 0x7F makes this grey frosting about half transparent.
            frosting.setBackgroundColor(0x7F333333);
        }
        boolean showingInfo;
        // Restores the track info fields, the status line and the flags saved by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            boolean showing = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            lastHtml = savedInstanceState.getString("LastBad7Html");
            String message = "got mLastBad7Html: " + lastHtml;
            gettingTrackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            // A pending info request counts as a showing dialog for the load age chosen below.
            showingInfo = gettingTrackInfoItem != null ? true : showing;
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            // The saved status line is put back in the title.
            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        } else {
            showingInfo = false;
        }
        // A new instance starts with no pending sync.
        pendingSync = false;
        // With the manager idle, this screen decides how to obtain the playlist; while it is
        // loading or expanding, its broadcast will deliver the result.
        if (!Audio108777_PlaylistManager.isLoadingOrExpanding(this)) {
            // Expandable resources go through the manager; others are built directly below.
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio108777_track_types,
                R.array.Audio108777_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // Example: a fresh start with no dialog loads with a 24 hour maximum age; with the
                // info dialog showing or pending, the age is 0.
                loadPlaylist(!showingTrackInfo && !showingInfo ? 86400000L : 0L);
            } else {
                // Non-expandable resources build the full playlist here from the four resource
                // arrays, and the list is filled at once.
                playlist = new PlaylistExpander(this)
                    .setName("Audio108777/playlist_559216_530702_108777")
                    .setResources(this, R.array.Audio108777_track_files,
                        R.array.Audio108777_track_titles,
                        R.array.Audio108777_track_descriptions,
                        R.array.Audio108777_track_types)
                    .setUpdateMode(UpdateMode.AUTOMATIC)
                    .setPlayOrder(getPlaylistMode())
                    .setRepeatMode(getRepeatMode())
                    .setOwnerClass(getClass().getName())
                    .build();
                updateList(listView);
            }
        } else {
            // On a fresh start the flags are worked out here; after a restore, the saved values
            // stay.
            if (savedInstanceState == null) {
                needRefreshAction = playlistExpandable = Playlist.isExpandable(this,
                    R.array.Audio108777_track_types, R.array.Audio108777_track_files);
            }
            // Only an expansion shows the spinner; a plain load does not.
            if (Audio108777_PlaylistManager.isExpanding(this)) {
                showProgress();
            }
        }
        // Volume keys on this screen change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        StartupTasks.run(this);
        // The rotation at creation is stored in screenRotation.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            screenRotation = display.getRotation();
        }
    }

    /**
     * Group ids used here pick the branch in onContextItemSelected, and each item id is the list
     * position, to which that method adds listOffset again.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The list position is turned into a playlist index; an invalid index builds no menu
        // items.
        int index = info.position + listOffset;
        if (playlist != null && playlist.isValidIndex(index)) {
            AudioItem audioItem = playlist.getItem(index);
            if (audioItem != null) {
                String itemName = audioItem.getTitle();
                // A titled item heads the menu and offers track info; a null item shows a generic
                // header and no track info.
                menu.setHeaderTitle(itemName);
                // Group 6: track info
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                String itemName = getString(R.string.audio_context_menu_title);
                menu.setHeaderTitle(itemName);
            }
            // The ringtone entry needs both its switch and a phone radio.
            if (ringtoneEnabled && isTelephonyAvailable()) {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (notificationEnabled) {
                menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (alarmEnabled) {
                menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (shareContextEnabled) {
                menu.add(4, info.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Marks the shuffle and repeat submenu entries that match the stored modes each time the menu
     * is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Set UI for shuffle on
        MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleItem != null) {
            SubMenu shuffleSubmenu = shuffleItem.getSubMenu();
            if (shuffleSubmenu != null) {
                PlayOrder playMode = getPlaylistMode();
                MenuItem item = null;
                // SEQUENTIAL checks the off entry; any other order checks the on entry.
                if (playMode == PlayOrder.SEQUENTIAL) {
                    item = shuffleSubmenu.findItem(R.id.shuffle_mode_off);
                } else {
                    item = shuffleSubmenu.findItem(R.id.shuffle_mode_on);
                }
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        // Set UI for repeat mode
        MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
        if (repeatItem != null) {
            SubMenu repeatSubmenu = repeatItem.getSubMenu();
            if (repeatSubmenu != null) {
                // The repeat entry defaults to off for OFF and for any other value.
                int id = R.id.repeat_mode_off;
                RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode) {
                case ONE_TRACK:
                    id = R.id.repeat_mode_single;
                    break;
                case ALL_TRACKS:
                    id = R.id.repeat_mode_all;
                    break;
                case OFF:
                    // Fall through
                default:
                    id = R.id.repeat_mode_off;
                    break;
                }
                MenuItem item = repeatSubmenu.findItem(id);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds plain-text share content from the first available source: the service's track, the
     * screen's current item, then the activity title.
     */
    private Intent buildShareIntent() {
        String currentTrack = "";
        // The service's now playing text is used when it has a track and the text is neither empty
        // nor no_track.
        if (audioService != null && audioService.hasTrack()) {
            String trackName;
            AudioItem trackItem;
            trackName = audioService.getNowPlayingText();
            if (trackName != null && trackName.length() > 0 
            		&& !trackName.equals(getString(R.string.no_track))) {
                currentTrack = getString(R.string.listening_to, trackName);
            }
            trackItem = audioService.getCurrentItem();
            // A playlist item adds its uri after a space.
            if (trackItem != null && trackItem.isPlaylist()) {
            	if (currentTrack.length() > 0) {
            		currentTrack += " ";
            	}
                currentTrack += trackItem.getUri();
            }
        } else {
            // Without a service track, the screen's current item is described, if any.
            if (playlist != null) {
                if (playlist.getCurrentIndex() != -1) {
                    currentTrack = describeItem(playlist.getCurrentItem());
                }
            }
        }
        // When nothing else gave text, the activity title is used.
        if (currentTrack.length() == 0) {
            currentTrack = getString(R.string.listening_to, 
                ActionBarHelper.getActivityTitle(this, themeStyle));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, currentTrack);
        
        return intent;
    }
    
    /**
     * True only when the bound service holds the same playlist as this screen.
     */
    final boolean isPlayingPlaylist() {
        return (audioService != null && playlist != null
            && playlist.isSameAs(audioService.getPlaylist()));
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        // The item id is the list position set by onCreateContextMenu.
        int index = item.getItemId();
        // -1 is not a list position, so the choice goes to the default handling.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        
        index += listOffset;
        
        // Each group is one context action; choices whose switch is off do nothing but are still
        // reported as handled.
        switch (item.getGroupId()) {
        case 1:
            if (ringtoneEnabled) {
                setAsSound(index, RINGTONE);
            }
            break;
        case 2:
            if (notificationEnabled) {
                setAsSound(index, NOTIFICATION);
            }
            break;
        case 3:
            if (alarmEnabled) {
                setAsSound(index, ALARM);
            }
            break;
        // Sharing a row uses the same description as the share action, for the selected item
        // instead of the playing one.
        case 4:
            // Share
            if (shareContextEnabled) {
                Intent intent = null;
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(index);
                    if (audioItem != null) {
                        // We have the uri for the selected item
                        String currentTrack = describeItem(audioItem);
                        if (currentTrack.length() == 0) {
                            currentTrack = getString(R.string.listening_to, 
                                ActionBarHelper.getActivityTitle(this, themeStyle));
                        }
                        
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, currentTrack);

                    } else {
                        // Could not get the selected item
                        CharSequence text = getString(R.string.error_could_not_get_selected_item);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, text, duration);
                        toast.show();
                    }
                } else {
                    CharSequence text = getString(R.string.error_no_playlist);
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(this, text, duration);
                    toast.show();
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;
        // Setting the item before showDialog matters: onPrepareDialog reads it to start the
        // loader.
        case 6:
            // Track info
            if (playlist != null) {
                AudioItem audioItem = playlist.getItem(index);
                if (audioItem != null) {
                    audioItem.getSourceType().isLiveStream();
                    gettingTrackInfoItem = audioItem;
                    showDialog(DIALOG_GETTING_TRACK_INFO);
                }
            }
            break;
        // Download and play: cacheable files that are not live streams are downloaded by the bound
        // cache service, or, when it is not bound, by starting it with a DOWNLOAD intent with
        // AUTOPLAY set.
        case 11:
            // Download and play
            if (playlist != null) {
                AudioItem audioItem = playlist.getItem(index);
                if (audioItem != null && audioItem.isCacheable() && !audioItem.getSourceType().isLiveStream()) {
                    if (cacheService != null) {
                        cacheService.download(audioItem.getUri(), false, true);
                    } else {
                        Intent intent = new Intent(
                            "com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, 
                            getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioItem.getUri());
                        intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
                        startService(intent);
                    }
                }
            }
            break;
        // Download only: as above, with AUTOPLAY false.
        case 12:
            // Download only
            if (playlist != null) {
                AudioItem audioItem = playlist.getItem(index);
                if (audioItem != null && audioItem.isCacheable() && !audioItem.getSourceType().isLiveStream()) {
                    if (cacheService != null) {
                        cacheService.download(audioItem.getUri(), false, false);
                    } else {
                        Intent intent = new Intent(
                            "com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioItem.getUri());
                        intent.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
                        startService(intent);
                    }
                }
            }
            break;
        // Cancelling needs the bound cache service; without it nothing happens.
        case 13:
            if (playlist != null && cacheService != null) {
                AudioItem audioItem = playlist.getItem(index);
                if (audioItem != null) {
                    cacheService.cancelDownload(audioItem.getUri());
                }
            }
            break;
        // Both groups start the chosen track.
        case 14:
            playTrack(index);
            break;
        case 15:
            playTrack(index);
            break;
        // Pause and stop act only when the row is the current track of this playlist on the
        // service.
        case 16:
            // Pause
            if (audioService != null 
            && playlist != null && isPlayingPlaylist() 
            && playlist.isCurrentIndex(index)) {
                audioService.commitPlaylist();
                audioService.setResumePending(false);
                startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
            break;
        case 17:
            // Stop
            if (audioService != null 
            && playlist != null && isPlayingPlaylist() 
            && playlist.isCurrentIndex(index)) {
                audioService.commitPlaylist();
                audioService.setResumePending(false);
                startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
            break;
        // Rewind: the current track seeks to 0 and its cached position is reset; another row only
        // gets its cached position reset, which needs the cache service.
        case 18:
            // Rewind to the start
            if (audioService != null && playlist != null) {
                boolean refresh = false;
                if (isPlayingPlaylist() && playlist.isCurrentIndex(index)) {
                    audioService.commitPlaylist();
                    audioService.setResumePending(false);
                    audioService.seekTo(0);
                    if (cacheService != null) {
                        cacheService.setPosition(playlist.getItemUri(index), 0);
                    }
                    refresh = true;
                } else if (cacheService != null) {
                    cacheService.setPosition(playlist.getItemUri(index), 0);
                    refresh = true;
                }
                // The rows are redrawn only when something was reset.
                if (refresh) {
                    BaseAdapter adapter = (BaseAdapter) getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        // Delete the cached copy through the bound service, or, when it is not bound, by starting
        // it with a DELETE intent.
        case 19:
            // Delete the cached copy
            if (playlist != null) {
                AudioItem audioItem = playlist.getItem(index);
                if (audioItem != null) {
                    if (cacheService != null) {
                        cacheService.deleteCached(audioItem.getUri());
                    } else {
                        Intent intent = new Intent(
                            "com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null,
                            getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioItem.getUri());
                        startService(intent);
                    }
                }
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }
    
    /**
     * Without the refresh item, the request is stored in progressPending and replayed by
     * onCreateOptionsMenu.
     */
    private void showProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressPending = false;
        } else {
            progressPending = true;
        }
    }
    
    /**
     * Clears the spinner and any stored request.
     */
    final void hideProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        progressPending = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shuffle choices leave this false, so they also pass on to the helper and the superclass.
        boolean completed = false;
        switch (item.getItemId()) {
        case R.id.shuffle_mode_on:
            setPlaylistMode(PlayOrder.SHUFFLE, null);
            break;
        case R.id.shuffle_mode_off:
            setPlaylistMode(PlayOrder.SEQUENTIAL, null);
            break;
        // Repeat choices need a playlist; without one nothing changes.
        case R.id.repeat_mode_off:
            if (playlist != null) {
                setRepeatMode(RepeatMode.OFF, null);
                completed = true;
            }
            break;
        case R.id.repeat_mode_single:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                completed = true;
            }
            break;
        case R.id.repeat_mode_all:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                completed = true;
            }
            break;
        case R.id.stop:
            if (audioService != null) {
                startService(new Intent(audioService.getStopAction(), null, 
                    this, this.audioService.getClass()));
            }
            completed = true;
            break;
        // The list position is saved before expanding, so the new list can scroll back to it.
        case R.id.refresh:
            savePosition();
            expandPlaylist();
            completed = true;
            break;
        case R.id.goto_current_track:
            if (playlist != null) {
                AudioService currentService = audioService;
            }
            CharSequence text = getString(R.string.no_current_track);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, text, duration);
            toast.show();
            completed = true;
            break;
        case R.id.share:
            startActivity(buildShareIntent());
            completed = true;
            break;
        default:
            break;
        }
        // Unhandled items go to the action bar helper, then to the superclass.
        return completed 
        || ActionBarHelper.handleMenuItem(this, item)
        || super.onOptionsItemSelected(item);
    }
    
    private void updatePlayButtons(boolean isPlaying) {
        // The pause button shows only while playing this screen's playlist; otherwise the play
        // button shows.
        boolean playingPlaylist = (isPlaying && isPlayingPlaylist());
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (playingPlaylist) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (playingPlaylist) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            final int id = v.getId();
            // Play sends the screen's playlist and its current index to the service.
            if (id == R.id.play) {
                if (audioService != null) {
                    audioService.setPlaylist(playlist);
                    audioService.commitPlaylist();
                    final Intent intent = new Intent(audioService.getPlayAction(), 
                        null, this, audioService.getClass());
                    int index = 0;
                    if (playlist != null) {
                        // Without a playlist the index stays 0.
                        index = playlist.getCurrentIndex();
                    }
                    intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", index);
                    intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            } else if (id == R.id.pause) {
                if (audioService != null) {
                    startService(new Intent(audioService.getPauseAction(),
                        null, this, audioService.getClass()));
                }
            } else if (id == R.id.stop) {
                if (audioService != null) {
                    startService(new Intent(audioService.getStopAction(),
                        null, this, audioService.getClass()));
                }
            } else if (id == R.id.prev) {
                // While this playlist plays, previous and next go to the service; otherwise only
                // the screen's current track moves and the rows are redrawn.
                if (isPlayingPlaylist()) {
                    startService(new Intent(audioService.getPreviousAction(), 
                        null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.moveToPrevious();
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        CharSequence text = getString(R.string.error_no_playlist);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, text, duration);
                        toast.show();
                    }
                }
            } else if (id == R.id.next) {
                if (isPlayingPlaylist()) {
                    startService(new Intent(audioService.getNextAction(), 
                        null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.moveToNext(AdvanceMode.MANUAL);
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        CharSequence text = getString(R.string.error_no_playlist);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(this, text, duration);
                        toast.show();
                    }
                }
            } else if (id == R.id.indicator_shuffle_box) {
                // The shuffle box toggles between sequential and shuffled, with a toast.
                PlayOrder playMode = getPlaylistMode();
                if (playMode == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                } else {
                    setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            } else if (id == R.id.indicator_repeat_box) {
                // The repeat box cycles OFF, ONE_TRACK, ALL_TRACKS, then back to OFF.
                RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode) {
                case OFF:
                    setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                    break;
                case ONE_TRACK:
                    setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                    break;
                case ALL_TRACKS:
                    setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Binds the playback service, registers the receivers, binds the cache service and syncs the
     * seek bar; onStop undoes each step.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);
        ActionBarHelper.applyTheme(getSupportActionBar(), themeStyle);
        sourceType = PodcastPreferences.getPlaybackMode(this);
        // Binding is skipped while bound or while a bind is pending.
        if (!serviceBound && !bindRequested) {
            bindRequested = true;
            final Intent bindIntent = new Intent(
                "com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
            bindIntent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
            bindService(bindIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        
        // Player broadcasts are routed to AudioServiceReceiver.
        if (audioServiceReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
            filter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        // Ringtone results are routed to SetRingtoneReceiver.
        if (ringtoneReceiver == null) {
            IntentFilter filter = 
                new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ringtoneReceiver = new SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, filter);
            }
        }
        
        // Playlist manager results are routed to PlaylistManagerReceiver.
        if (playlistManagerReceiver == null) {
            IntentFilter filter = 
                new IntentFilter("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, filter);
            }
        }
        
        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        // Cache changes are routed to AudioCacheServiceReceiver.
        if (cacheReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
            filter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            cacheReceiver = new AudioCacheServiceReceiver();
            cacheReceiver.activity = this;
            registerReceiver(cacheReceiver, filter);
        }
        
        // The seek bar is synced at once; it is synced again when the service connects.
        updateSeekBar();
    }

    // Reconciles the rows' cache states with the two services, then redraws the list
    void startCacheSync() {
        // A running sync is cancelled first, so only the newest one runs.
        if (trackInfoTask != null) {
            trackInfoTask.cancel(true);
        }
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null) {
            // The adapter gets the current cache service, which may be null, before the rows are
            // redrawn.
            adapter.cacheService = cacheService;
            adapter.notifyDataSetChanged();
        }
        // The task holds the activity and is kept in trackInfoTask so it can be cancelled.
        CacheRefreshTask6 task = new CacheRefreshTask6();
        task.activity = this;
        trackInfoTask = task;
        task.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An expandable playlist is saved unless the manager is already saving or expanding.
        if (playlistExpandable) {
            if (!Audio108777_PlaylistManager.isSavingOrExpanding(this)) {
                savePlaylist();
            }
        }
        if (trackInfoTask != null) {
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }
        // Unbinds the playback service if bound or pending and clears both flags.
        if (serviceBound || bindRequested) {
            unbindService(audioConnection);
            serviceBound = false;
            bindRequested = false;
        }
        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if (playlistManagerReceiver != null) {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }
        if (cacheReceiver != null) {
            unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }
        // The cache service is bound on every onStart, so it is unbound on every onStop.
        unbindService(cacheConnection);
        serviceFlag = false;
        cacheService = null;
        titleView = null;
        seekBar = null;
        // Stops the blinking and leaves the time visible.
        progressTicker.stop();
        if (currentTimeView != null) {
            currentTimeView.setVisibility(View.VISIBLE);
        }
        hideProgress();
        ActivityHooks.onStop(this);
    }

    /**
     * Reloads an expandable playlist according to the manager's last status.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (playlistExpandable) {
            ActivityHooks.onRestart();
            PlaylistStatus status = Audio108777_PlaylistManager.getStatus(this);
            // An EXPANDED status runs the expansion again.
            if (status == PlaylistStatus.EXPANDED) {
                // Reload the expanded playlist
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                // A SAVED status loads the file with a 24 hour maximum age.
                loadPlaylist(86400000L);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Support for orientation changes
        if (listState != null) {
            // Restores the list's scroll state saved for a recreation, then drops it so it is
            // applied once.
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.onResume(this);
    }

    /**
     * Saves the list state and everything onCreate reads back, including the track info dialog's
     * contents.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);
        
        if (gettingTrackInfoItem != null) {
            outState.putParcelable("GettingTrackInfo", gettingTrackInfoItem);
        }
        outState.putString("LastBad7Html", lastHtml);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);

        // Support for restoring the track info dialog on an orientation change
        if (showingTrackInfo && trackInfoView != null) {
            // The dialog's scroll offset is saved only while it is showing.
            final View scroll = trackInfoView.findViewById(R.id.scrollview);
            if (scroll != null) {
                trackInfoScrollY = scroll.getScrollY();
                outState.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoYear",trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);
        // The pending spinner request and the menu flags survive a recreation.
        outState.putBoolean("StartProgressWhenActionReady", progressPending);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Sets retainingConfig; onPause clears it.
        retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService currentService = audioService;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Kept for onResume, which runs after this and applies it.
        listState = savedInstanceState.getParcelable("listState");
    }
    
    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();
        // Saves the list position on each pause.
        savePosition();
        retainingConfig = false;
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        AudioService oldService = audioService;
        // Cancels the running info loader.
        if (trackInfoLoader != null) {
            trackInfoLoader.cancel(true);
            trackInfoLoader = null;
        }
        gettingTrackInfoItem = null;
        audioService = null;
        // Releases the art image's drawables.
        if (artImage != null) {
            artImage.setImageDrawable(null);
            artImage.setBackgroundDrawable(null);
            artImage = null;
        }
    }

    /**
     * Each dialog is built here when it is first shown; onPrepareDialog runs before every display.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        
        case DIALOG_ABOUT_ID:
            dialog = AboutDialogFactory.createAboutDialog(this);
            break;

        case DIALOG_TRACK_INFO:
            // The view is kept in trackInfoView for onPrepareDialog and onSaveInstanceState.
            LayoutInflater factory = LayoutInflater.from(this);
            trackInfoView = factory.inflate(R.layout.audio_track_info, null);
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.track_info_dialog_title)
                .setView(trackInfoView)
                .setPositiveButton(android.R.string.ok, new PlayingClickListener(this))
                .setOnCancelListener(new PlayingCancelListener(this))
                .create();
            break;
        
        case DIALOG_GETTING_TRACK_INFO:
            // An indeterminate progress dialog; its cancel listener handles a user cancel.
            ProgressDialog dlg = new ProgressDialog(this);
            dialog = dlg;
            dlg.setMessage(getString(R.string.getting_track_info));
            dlg.setIndeterminate(true);
            dlg.setOnCancelListener(new LoadingCancelListener2(this));
            break;
            
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Fills the dialog when showingTrackInfo is set.
        if (id == DIALOG_TRACK_INFO) {
            if (showingTrackInfo && trackInfoView != null) {
                TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    // An empty title shows the track_has_no_title text.
                    if (trackInfoTitle == null || trackInfoTitle.length() == 0) {
                        CharSequence text = getString(R.string.track_has_no_title);
                        titleText.setText(text);
                    } else {
                        titleText.setText(trackInfoTitle);
                    }
                }
                View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView)trackInfoView.findViewById(R.id.artist_text);
                // Each of the five sections is hidden when its text is empty and shown with its
                // text otherwise.
                if (trackInfoArtist == null || trackInfoArtist.length() == 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                } else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                }
                View albumHeading = trackInfoView.findViewById(R.id.album_heading);
                View albumLine = trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView)trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum == null || trackInfoAlbum.length() == 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                } else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                }
                View yearHeading = trackInfoView.findViewById(R.id.year_heading);
                View yearLine = trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView)trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear == null || trackInfoYear.length() == 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                }
                View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast == null || trackInfoShoutcast.length() == 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                }
                View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView)trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription == null || trackInfoDescription.length() == 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                } else {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        final ScrollView scroll = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
                        if (scroll != null) {
                            // Posted so the saved offset is applied after the dialog is laid out.
                            scroll.post(new ScrollToPositionRunnable6(this, scroll));
                        }
                    }
                }
            }
        } else if (id == DIALOG_GETTING_TRACK_INFO) {
            // Starts the loader that fits the item: a metadata fetch for a live stream, a stream
            // load for other uris, or a file load for assets.
            AudioItem gettingInfoItem = gettingTrackInfoItem;
            if (gettingInfoItem != null) {
                // A live stream is fetched unless its URL last failed, in which case the empty
                // result is posted at once.
                if (gettingInfoItem.getSourceType().isLiveStream()) {
                    // Live stream
                    if (isDifferentFromLast(gettingInfoItem.getUri())) {
                        gettingTrackInfoItem = gettingInfoItem;
                        TrackInfoFetchListener fetchListener = new TrackInfoFetchListener(this, gettingInfoItem);
                        MetadataFetchTask task = new MetadataFetchTask(fetchListener);
                        trackInfoLoader = task;
                        task.execute(gettingInfoItem.getUri());
                    } else {
                        postTrackInfo(gettingInfoItem, TrackInfo2.empty());
                    }
                } else {
                    gettingTrackInfoItem = gettingInfoItem;
                    TrackInfoLoadListener loadListener = new TrackInfoLoadListener(this, gettingInfoItem);
                    // A non-asset item is read from its uri.
                    if (!gettingInfoItem.isAsset()) {
                        StreamLoadTask streamLoadTask = new StreamLoadTask(loadListener);
                        this.trackInfoLoader = streamLoadTask;
                        streamLoadTask.execute(gettingInfoItem.getUri());
                    } else {
                        // Reading from the asset store
                        MetadataTask fileLoadTask = new MetadataTask(loadListener);
                        this.trackInfoLoader = fileLoadTask;
                        try {
                            // Asset paths are prefixed with the playlist folder, so folder music
                            // and uri a.mp3 open music/a.mp3.
                            String uri = gettingInfoItem.getUri();
                            String folderName = playlist != null ? playlist.getFolder() : null;
                            if (folderName != null && !"".equals(folderName)) {
                                folderName = folderName + "/";
                            } else {
                                folderName = "";
                            }
                            uri = folderName + uri;
                            AssetManager assets = getAssets();
                            AssetFileDescriptor fd = assets.openFd(uri);
                            fileLoadTask.execute(fd);
                        } catch (IOException e) {
                            // On an open failure, the request is cleared and the error runnable
                            // shows the item's own details.
                            e.printStackTrace();
                            trackInfoLoader = null;
                            gettingTrackInfoItem = null;
                            if (mainHandler != null) {
                                mainHandler.post(new ShowLoadErrorRunnable(this, gettingInfoItem));
                            }
                        }
                    }
                }
            } else {
                // With no pending item, the error runnable is posted instead.
                if (mainHandler != null) {
                    mainHandler.post(new TrackInfoErrorRunnable9(this));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // First, insert icons that are always shown
        final MenuInflater inflater1 = getSupportMenuInflater();
        inflater1.inflate(R.menu.audio_list_options_menu, menu);
        // The share provider gets a share intent built from the current state.
        if (shareMenuEnabled) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                ShareActionProvider shareActionProvider = 
                    (ShareActionProvider) shareItem.getActionProvider();
                if (shareActionProvider != null) {
                    shareActionProvider.setShareHistoryFileName("share_history.xml");
                    shareActionProvider.setShareIntent(buildShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        // Populate with device-dependent icons
        inflater1.inflate(R.menu.default_options_menu, menu);
        // The refresh item stays only when needRefreshAction is set, and a pending spinner request
        // is replayed onto it.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressPending) {
                showProgress();
            }
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        
        // Returns the superclass result so the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A click plays the row, turned into a playlist index.
        int pos = position + listOffset;
        if (pos >= 0) {
            playTrack(pos);
        }
        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    

    // Binds the playback service, then hands it this screen's playlist or adopts its own copy
    final class AudioServiceConnection implements ServiceConnection {

        /**
         * The activity this connection updates.
         */
        final Audio108777 activity;

        AudioServiceConnection(Audio108777 activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is a ServiceBinder that gives the AudioService.
            activity.audioService = (AudioService) ((ServiceBinder) binder).getService();
            activity.serviceBound = true;
            activity.updateSeekBar();
            // A paused service shows the play button and the blinking time, as a Paused broadcast does.
            if (activity.audioService.getState() == PlayerState.Paused) {
                activity.updatePlayButtons(false);
                activity.progressTicker.start();
            }
            if (activity.playlist != null) {
                Playlist servicePlaylist = activity.audioService.getPlaylist();
                // A missing or empty service playlist is replaced by this one; one with the same id
                // and tracks is adopted by the screen and the adapter; any other is left alone.
                if (servicePlaylist == null || servicePlaylist.size() == 0) {
                    // A missing or empty service playlist is replaced by the screen's and
                    // committed.
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.commitPlaylist();
                    activity.audioService.setResumePending(flagEnabled);
                } else if (activity.playlist.isIdentical(servicePlaylist)) {
                    // The screen adopts the service's identical object, so both share one
                    // playlist.
                    activity.playlist = servicePlaylist;
                    activity.audioService.commitPlaylist();
                    activity.audioService.setResumePending(flagEnabled);
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
                // A sync asked for before the service was bound runs now; updateList clears it.
                if (activity.pendingSync) {
                    activity.updateList(activity.getListView());
                }
            }
            // Buttons follow whether the service is playing.
            activity.updatePlayButtons(activity.audioService.isPlaying());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            activity.serviceBound = false;
        }
    }

    // Binds the cache service, loads this section's cache file and syncs the rows with it
    final class CacheServiceConnection implements ServiceConnection {

        /**
         * The activity this connection updates.
         */
        final Audio108777 activity;

        CacheServiceConnection(Audio108777 activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            activity.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
            activity.serviceFlag = true;
            // Each section loads its own cache file, so their entries stay apart.
            activity.cacheService.loadCache("Audio108777_cache.dat");
            // Starts a sync so the rows pick up the cache state.
            activity.startCacheSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clears the service so callers fall back to intents.
            activity.serviceFlag = false;
            activity.cacheService = null;
        }
    }

    // Moves the seek bar and the current time with playback, once a second while playing
    final class PositionUpdateRunnable implements Runnable {

        /**
         * The activity whose seek bar this runnable updates.
         */
        final Audio108777 activity;

        PositionUpdateRunnable(Audio108777 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Does nothing when unbound or after onStop nulls the seek bar.
            if (activity.audioService != null && activity.seekBar != null) {
                int position = activity.audioService.getCurrentPosition();
                // A position of -1 means the player is not ready yet: 0:00 is shown.
                activity.seekBar.setProgress(position);
                activity.setCurrentTime(position != -1 ? TimeFormatter.format(position) : "0:00");
                // Reposts while playing, so it stops once playback stops.
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.positionUpdater, 1000);
                }
            }
        }
    }

    // Blinks the current time while paused: each run shows or hides it by the phase, then flips it
    final class ProgressUpdateRunnable implements Runnable {

        /**
         * The activity whose time display blinks.
         */
        final Audio108777 activity;

        ProgressUpdateRunnable(Audio108777 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.currentTimeView != null) {
                // Example: with the phase false the view is hidden and the phase becomes true; the
                // next run shows it again.
                activity.currentTimeView.setVisibility(activity.trackInfoPending ? View.VISIBLE : View.INVISIBLE);
                activity.trackInfoPending = !activity.trackInfoPending;
            }
        }
    }

    // Seeks when the user drags the seek bar; the time follows the drag
    final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * The activity whose service and time label this listener uses.
         */
        final Audio108777 activity;

        SeekBarChangeListener(Audio108777 activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only this screen's playlist is sought; the position updater's own changes are not.
            if (fromUser && activity.audioService != null) {
                if (activity.isPlayingPlaylist()) {
                    activity.audioService.seekTo(progress);
                }
                // The time label follows the drag even when another playlist is playing.
                activity.setCurrentTime(TimeFormatter.format(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    // Swaps the progress dialog for the track info dialog, filled from a stream's status
    final class ShowTrackInfoRunnable implements Runnable {

        /**
         * The activity and the result this runnable shows.
         */
        final Audio108777 activity;
        final AudioItem item;
        final TrackInfo2 meta;

        ShowTrackInfoRunnable(Audio108777 activity, AudioItem item, TrackInfo2 meta) {
            this.activity = activity;
            this.item = item;
            this.meta = meta;
        }

        @Override
        public void run() {
            // The progress dialog is removed before the info dialog opens.
            activity.removeDialog(DIALOG_GETTING_TRACK_INFO);
            activity.showTrackInfo(item, meta);
            // The flag is set before showDialog, so onPrepareDialog fills the dialog.
            activity.showingTrackInfo = true;
            activity.showDialog(DIALOG_TRACK_INFO);
        }
    }

    // Receives a live stream's status, or marks its URL as bad so the next request skips the fetch
    final class TrackInfoFetchListener implements TrackListener {

        /**
         * The activity and the item being fetched.
         */
        final Audio108777 activity;
        final AudioItem item;

        TrackInfoFetchListener(Audio108777 activity, AudioItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onTrackLoaded(TrackInfo2 meta) {
            // The status is posted to the main thread.
            activity.postTrackInfo(item, meta);
        }

        @Override
        public void onError(String url, int code) {
            // Only codes -1 and -3 record the URL; other errors leave lastHtml unchanged, so a
            // later request fetches again.
            if (code == -1 || code == -3) {
                activity.lastHtml = url;
            }
        }
    }

    // Shows a file's tags in the track info dialog; without tags only the item's own title and
    // description show
    final class TrackInfoLoadListener implements TrackInfoListener {

        /**
         * The activity and the item whose tags are shown.
         */
        final Audio108777 activity;
        final AudioItem item;

        TrackInfoLoadListener(Audio108777 activity, AudioItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onTrackInfo(TrackInfo info) {
            // Closes the progress dialog and clears the pending request.
            activity.removeDialog(DIALOG_GETTING_TRACK_INFO);
            activity.gettingTrackInfoItem = null;
            activity.trackInfoLoader = null;
            activity.trackInfoTitle = item.getTitle();
            // Missing tags become empty fields, which onPrepareDialog hides.
            activity.trackInfoArtist = info != null ? info.getArtist() : "";
            activity.trackInfoAlbum = info != null ? info.getAlbum() : "";
            activity.trackInfoYear = info != null ? info.getYear() : "";
            // Files have no stream status.
            activity.trackInfoShoutcast = "";
            activity.trackInfoDescription = item.getDescription();
            activity.showingTrackInfo = true;
            activity.showDialog(DIALOG_TRACK_INFO);
        }
    }

    // Shows the track info dialog with the item's own details when its file could not be opened
    final class ShowLoadErrorRunnable implements Runnable {

        /**
         * The activity and the item whose file could not be opened.
         */
        final Audio108777 activity;
        final AudioItem item;

        ShowLoadErrorRunnable(Audio108777 activity, AudioItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            // Passing null shows only the item's title and description.
            new TrackInfoLoadListener(activity, item).onTrackInfo((TrackInfo) null);
        }
    }
    
}
