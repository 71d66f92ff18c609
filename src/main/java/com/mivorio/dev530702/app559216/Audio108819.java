/*
 * Runs the player screen: a list of one playlist's tracks, transport buttons, a seek bar, shuffle
 * and repeat toggles, a track info dialog and per-track context actions. The playlist comes
 * straight from resource arrays or, when it is expandable, through the playlist manager service,
 * whose broadcasts call back into bindList, syncServicePlaylist and savePlaylist. Playback runs in
 * a bound audio service that receives start intents built from its own action names, and its
 * broadcasts drive the seek bar and buttons. Bindings and receivers are created in onStart and
 * released in onStop, so service and view fields can be null and are checked before each use.
 * Repeat mode and play order live in shared preferences and are pushed onto both the screen's
 * playlist and the service's.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class Audio108819 extends SherlockListActivity implements
        View.OnClickListener {
    /**
     * It starts true and is never reassigned in this class. getSavedListId just reports it.
     */
    private static boolean sFirstRun = true;
    private static HomeAsUpHelper themeHelper = new HomeAsUpHelper();
    private TextView totalTimeText, trackTitleText;
    SeekBar seekBar;
    TextView currentTimeText;
    private ImageButton playButton, pauseButton;
    /**
     * -1 means the theme has not been looked up yet, and onCreate fills it once. It also selects
     * the theme title used as fallback share text.
     */
    int themeIndex = -1;
    private ImageView backgroundImage;
    /**
     * The playlist the list shows. It can differ from the service's playlist, which is why most
     * actions first compare the two with matches.
     */
    Playlist playlist;
    /**
     * Null until the service is available and again after onDestroy. Every use in this class
     * checks it first.
     */
    AudioService audioService;
    private Audio108819$AudioServiceReceiver audioServiceReceiver;
    private Audio108819$SetRingtoneReceiver setRingtoneReceiver;
    private Audio108819$PlaylistManagerReceiver playlistManagerReceiver;
    private Audio108819$AudioCacheServiceReceiver cacheReceiver;
    CacheStore pendingSetTask = null;
    private CacheRefreshTaskTwo metadataTask;
    private View trackInfoView;
    /**
     * Scroll offset of the track info dialog. onSaveInstanceState stores it while the dialog shows
     * and onCreate restores it.
     */
    int trackInfoScrollY;
    /**
     * Texts of the track info dialog. fillTrackInfo sets them, onPrepareDialog hides each section
     * whose text is null or empty, and all of them survive recreation through the saved state.
     */
    String trackInfoTitle, trackInfoAlbum, trackInfoArtist, trackInfoYear,
            trackInfoShoutcast, trackInfoDescription;
    /**
     * The track whose info is being fetched, non-null while a fetch is pending. Finding it in the
     * saved state makes onCreate load the playlist with a maximum age of 0.
     */
    AudioItem trackInfoItem;
    /**
     * Copy of the last title set, kept even when the label view is missing. The receiver compares
     * it with the no-track string, and it is saved with the instance state.
     */
    String statusText;
    /**
     * The running info fetch. onDestroy cancels it and showTrackInfo clears it once a result
     * arrives.
     */
    InfoTask trackInfoTask;
    /**
     * isNewMetadata compares stream URLs against this value. It survives recreation under the
     * LastBad7Html key.
     */
    volatile String lastMetadataHtml;
    /**
     * True when the resource track list must be expanded by the playlist manager. It decides
     * whether onCreate loads the playlist through the manager or builds it directly. It also
     * decides whether onStop saves and whether onRestart asks the manager again.
     */
    private boolean playlistExpandable;
    /**
     * When false, onCreateOptionsMenu removes the refresh item.
     */
    private boolean refreshNeeded;
    /**
     * Restored from the saved state. While it is true, onPrepareDialog fills the info view and
     * onCreate loads the playlist with age 0.
     */
    boolean showingTrackInfo;
    boolean currentTimeVisible;
    boolean cacheBound;
    AudioCacheService cacheService;
    /**
     * These flags gate the ringtone, notification, alarm and share entries twice: when the context
     * menu is built and again when an entry is chosen. All start true and this class never clears
     * them.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareTrackEnabled = true;
    private boolean shareActionEnabled = true;
    boolean pendingAutoPlay = false;
    /**
     * Created together with the activity. showTrackInfo and onPrepareDialog post their follow-up
     * work to it.
     */
    private final Handler handler = new Handler();
    /**
     * -1 until onCreate records the rotation of the default display.
     */
    private int displayRotation = -1;
    /**
     * Set by onRetainNonConfigurationInstance and cleared in onPause.
     */
    private boolean retainedInstance;

    /**
     * Builds the "listening to" text for a track. The title is followed by album, artist and year
     * in parentheses, joined by commas, with empty parts skipped, and the URL is appended when the
     * item asks for it. A track with no title uses its URL alone, without details. A null item
     * formats an empty title. Example: title Song, album Live, artist Band and no year give Song
     * (Live, Band).
     */
    private String formatTrackLabel(AudioItem currentItem) {
        String trackTitle = "";
        if (currentItem != null) {
            trackTitle = currentItem.getTitle();
            // A track with no title falls back to its URL, or to an empty string. It gets no
            // parenthesised details and no URL suffix.
            if (trackTitle == null || trackTitle.length() <= 0) {
                String shoutTitle = currentItem.getUrl();
                if (shoutTitle != null && shoutTitle.length() > 0) {
                    trackTitle = currentItem.getUrl();
                } else {
                    trackTitle = "";
                }
            } else {
                String album = currentItem.getAlbum();
                String artist = currentItem.getArtist();
                String year = currentItem.getYear();
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                if (hasAlbum || hasArtist || hasYear) {
                    String str = trackTitle + " (";

                    if (hasAlbum) {
                        str += album;
                        if (hasArtist)
                            str += ", " + artist;
                        if (hasYear)
                            str += ", " + year;
                    } else {
                        if (hasArtist) {
                            str += artist;
                            if (hasYear)
                                str += ", " + year;
                        } else {
                            if (hasYear)
                                str += year;
                        }
                    }
                    trackTitle = str + ")";
                }
                // Items that ask to share their URL get it appended after a space.
                if (currentItem.shouldShareUrl()) {
                    if (trackTitle.length() > 0)
                        trackTitle += " ";
                    trackTitle += currentItem.getUrl();
                }
            }
        }
        return getString(R.string.listening_to, trackTitle);
    }

    /**
     * Asks the ringtone service to install the track at a playlist position as ringtone,
     * notification or alarm sound. Each refusal is reported as a long toast: no mounted external
     * storage, no playlist, no item at that position, or a live stream. Only the ringtone type
     * also needs isTelephonyIdle. type must be one of the three RingtoneManager types, since
     * getRingtoneTypeName throws for any other on the toast paths.
     */
    private void setTrackAsRingtone(int position, int type) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (playlist != null) {
                AudioItem currentItem = null;
                if (playlist.hasItem(position)) {
                    currentItem = playlist.getItem(position);
                }
                if (currentItem != null) {
                    // Streams are refused for every type before the telephony check runs.
                    if (currentItem.getTrackType().isStream()) {
                        Toast.makeText(
                                this,
                                getString(R.string.unable_to_set_live_stream,
                                        getRingtoneTypeName(type)),
                                Toast.LENGTH_LONG).show();
                    } else if (isTelephonyIdle()
                            || type != RingtoneManager.TYPE_RINGTONE) {
                        // The service gets the item, the playlist folder and the type. Its result
                        // comes back as a broadcast to the ringtone receiver.
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra(
                                "com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM",
                                currentItem);
                        intent.putExtra(
                                "com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER",
                                playlist.getFolder());
                        intent.putExtra(
                                "com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", type);
                        startService(intent);
                    } else {
                        Toast.makeText(
                                this,
                                R.string.unable_to_set_ringtone_on_wifi,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.unable_to_set_no_external_storage,
                            getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager service to load the saved JSON playlist and passes maxAgeMillisecs
     * on as the age limit. onCreate and onRestart pass 24 * 60 * 60 * 1000 = 86,400,000 ms, or 0
     * when info dialog state came back. The answer arrives as PLAYLIST_LOADED or
     * PLAYLIST_NOT_LOADED at the playlist receiver.
     */
    private void loadPlaylist(long maxAgeMillisecs) {
        Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.action.LOAD", null, this, Audio108819_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108819_playlist.json");
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
        startService(intent);
    }

    /**
     * Shows the current playlist in the list, then restores the scroll spot that saveListState
     * stored. A null list view does nothing at all.
     */
    void bindList(ListView listView) {
        if (listView != null) {
            if (getListAdapter() == null) {
                // The adapter is created once, with the cache service known at that moment. Later
                // calls only swap its playlist, so the list keeps its adapter across reloads.
                setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio108819, this.cacheService));
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }
            // getPreferences is private to this activity. listIndex and listTop default to 0,
            // which is the top of the list.
            SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
            if (settings != null) {
                int index = settings.getInt("listIndex", 0);
                int top = settings.getInt("listTop", 0);
                getListView().setSelectionFromTop(index, top);
            }
            // && binds tighter than ||, so an idle service starts track 0 even when it already
            // holds this playlist. The flag is cleared either way, so one request starts playback
            // at most once.
            if (this.needsPlaylistSync && this.playlist != null && this.audioService != null) {
                boolean samePlaylist = this.playlist.matches(this.audioService.getPlaylist());
                // Start from the first track when the service is idle or busy with another playlist.
                if (this.audioService.isIdle() || this.audioService.isActive() && !samePlaylist) {
                    playTrackAt(0);
                }
                this.needsPlaylistSync = false;
            }
        }
    }

    /**
     * Fills the dialog texts from a stream's metadata. The title gets the stream's current title
     * two line breaks below it. The Shoutcast section lists online state, current and unique
     * listeners, peak, maximum and bitrate, one per line. A null trackInfo, or the object
     * TrackInfo2.empty() returns (compared by reference), gives the bare title and an empty
     * Shoutcast section that onPrepareDialog hides. Artist, album and year are always blanked, and
     * the description comes from the item.
     */
    void fillTrackInfo(AudioItem item, TrackInfo2 trackInfo) {
        if (trackInfo != null && trackInfo != TrackInfo2.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            if (trackInfo.getStreamTitle().length() > 0) {
                this.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + trackInfo.getStreamTitle();
            } else {
                this.trackInfoTitle = item.getTitle();
            }
            this.trackInfoShoutcast = new StringBuilder()
                    .append(trackInfo.getStatus() != 0
                            ? getString(R.string.metadata_status_online)
                            : getString(R.string.metadata_status_offline))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_current_listeners,
                            Integer.valueOf(trackInfo.getCurrentListeners()),
                            Integer.valueOf(trackInfo.getUniqueListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_peak_listeners,
                            Integer.valueOf(trackInfo.getPeakListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_max_listeners,
                            Integer.valueOf(trackInfo.getMaxListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_bitrate,
                            Integer.valueOf(trackInfo.getBitrate())))
                    .toString();
        } else {
            this.trackInfoTitle = item.getTitle();
            this.trackInfoShoutcast = "";
        }
        this.trackInfoArtist = "";
        this.trackInfoAlbum = "";
        this.trackInfoYear = "";
        this.trackInfoDescription = item.getDescription();
    }

    /**
     * True only when the cache service is bound, the URL is non-empty and the file at the cache
     * service's path for that URL exists. Each call checks the disk.
     */
    boolean isTrackCached(String url) {
        AudioCacheService cache = this.cacheService;
        return cache != null && url != null && url.length() > 0
                && new File(cache.getCachedFilePath(url)).exists();
    }

    /**
     * Hands a freshly loaded playlist to the service while keeping the service's place in it. If
     * the service holds a playlist that is neither identical to the screen's nor matching the
     * loaded one, nothing changes. Otherwise the current index and the player state are copied
     * over, and the service is pointed at the loaded playlist and reset. A service without a
     * playlist simply receives the loaded one.
     */
    void syncServicePlaylist(Playlist loadedPlaylist) {
        if (this.audioService != null && loadedPlaylist != null) {
            Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.clearState();
                if (!servicePlaylist.isIdentical(this.playlist)) {
                    if (!servicePlaylist.matches(loadedPlaylist)) {
                        return;
                    }
                    // The old index is kept when it still points at the service's current item.
                    // Otherwise the item is searched in the loaded list, first as an item and then
                    // by URL. Example: if the service's item moved from 2 to 5, indexOf finds 5,
                    // and if neither search finds it the index becomes -1.
                    int currentIndex = servicePlaylist.getCurrentIndex();
                    if (currentIndex == -1 || !AudioItem.isSameTrack(servicePlaylist.getItem(currentIndex), this.audioService.getCurrentItem())) {
                        AudioItem currentItem = this.audioService.getCurrentItem();
                        if (currentItem != null) {
                            currentIndex = loadedPlaylist.indexOf(currentItem);
                            if (currentIndex == -1) {
                                currentIndex = loadedPlaylist.indexOfUrl(currentItem.getUrl());
                            }
                        } else {
                            currentIndex = -1;
                        }
                    }
                    // An index the loaded list does not hold, such as -1, leaves the loaded list's
                    // own index unchanged.
                    if (loadedPlaylist.hasItem(currentIndex)) {
                        loadedPlaylist.setIndex(currentIndex);
                    }
                }
                // The loaded list takes the service's player state even when the service held the
                // identical playlist.
                loadedPlaylist.setState(this.audioService.getState());
            }
            this.audioService.setPlaylist(loadedPlaylist);
            this.audioService.reset();
        }
    }

    /**
     * Set to true once the service connects. Together with bindRequested it keeps onStart and
     * playTrackAt from binding twice and tells onStop to unbind.
     */
    boolean serviceConnected = false;
    /**
     * True from the bindService call until onStop. It covers the gap before the connection
     * arrives.
     */
    private boolean bindRequested = false;

    private ServiceConnection audioConnection = new PlayerServiceConnection4(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection6(this);
    /**
     * The playback receivers start and stop this timer as the player state changes.
     */
    PeriodicRunner progressTimer = new PeriodicRunner(new ToggleVisibilityRunnable2(this));
    /**
     * updateProgress posts it on the seek bar one second after each refresh while the service
     * plays.
     */
    Runnable progressRunnable = new ProgressUpdater2(this);

    /**
     * Scroll state handed from onRestoreInstanceState to onResume. It is applied once and then
     * dropped.
     */
    private Parcelable listState;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.notifyBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Dispatches the transport buttons and the two mode toggles by view id. Play, pause and stop
     * need a service and do nothing without one. Prev and next move the screen's own cursor when
     * the service holds another playlist, and ask the service to move otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.play) {
                if (this.audioService != null) {
                    // Play always adopts this screen's playlist, replacing whatever the service
                    // held. It starts at the playlist's current index, or at 0 without a playlist.
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.reset();
                    // The intent uses the service's own action name and class, so the running
                    // service instance receives the command.
                    Intent intent = new Intent(this.audioService.playAction(), null, this, this.audioService.getClass());
                    intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", this.playlist != null ? this.playlist.getCurrentIndex() : 0);
                    intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            } else if (id == R.id.pause) {
                if (this.audioService != null) {
                    startService(new Intent(this.audioService.pauseAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.stop) {
                if (this.audioService != null) {
                    startService(new Intent(this.audioService.stopAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.prev) {
                // When the service holds another playlist, prev only moves the local cursor and
                // redraws the rows; nothing plays. Next below works the same way.
                if (!isPlayingPlaylist()) {
                    if (this.playlist != null) {
                        this.playlist.previous();
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // isPlayingPlaylist has already proved that the service is non-null.
                    startService(new Intent(this.audioService.prevAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.next) {
                if (!isPlayingPlaylist()) {
                    if (this.playlist != null) {
                        this.playlist.advance(AdvanceMode.MANUAL);
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                } else {
                    startService(new Intent(this.audioService.nextAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.indicator_shuffle_box) {
                // Any order other than SEQUENTIAL switches back to SEQUENTIAL.
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                } else {
                    setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            } else if (id == R.id.indicator_repeat_box) {
                // Repeat cycles from OFF to ONE_TRACK to ALL_TRACKS and back to OFF, with a toast
                // naming the new mode.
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
     * Shows exactly one of play and pause. Pause shows only when keepPlaying is true and the
     * service holds this screen's playlist. Each button is looked up when its field is null and
     * skipped when the layout lacks it.
     */
    void updatePlayPauseButtons(boolean keepPlaying) {
        boolean playing = keepPlaying && isPlayingPlaylist();
        if (this.playButton == null) {
            this.playButton = (ImageButton) findViewById(R.id.play);
        }
        if (this.playButton != null) {
            if (playing) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            if (playing) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True for a non-null URL that differs from lastMetadataHtml. A null URL is never new, so
     * onPrepareDialog shows empty info for it instead of fetching.
     */
    boolean isNewMetadata(String streamUrl) {
        return streamUrl != null && !streamUrl.equals(this.lastMetadataHtml);
    }

    /**
     * Starts the track at position with auto play off: it moves the playlist cursor, gives the
     * service this playlist and sends the play action with the index. The list adapter must
     * already be set, because the item is taken from it.
     */
    void playTrackAt(int position) {
        if (this.playlist != null) {
            this.playlist.setIndex(position);
        }
        // A null item or a missing service ends the call here, but the cursor has already moved.
        AudioItem currentItem = (AudioItem) getListAdapter().getItem(position);
        if (currentItem != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.reset();
            this.audioService.setAutoPlay(false);
            Intent intent = new Intent(this.audioService.playAction(), null, this, this.audioService.getClass());
            intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", position);
            startService(intent);
            // Clearing the label field makes the next updateProgress re-read the title from the
            // service.
            this.trackTitleText = null;
            // Without a connection the same play intent also binds the service. Otherwise the
            // progress display is refreshed at once.
            if (!this.serviceConnected) {
                this.bindRequested = true;
                bindService(intent, this.audioConnection, BIND_AUTO_CREATE);
            } else {
                updateProgress();
            }
        }
    }

    /**
     * A single Toast is reused, so each call replaces its text. Null or empty text shows nothing.
     */
    private void showToast(String status) {
        if (status != null && status.length() > 0) {
            if (this.toast == null) {
                this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (this.toast != null) {
                this.toast.setText(status);
                this.toast.show();
            }
        }
    }

    private Toast toast = null;

    /**
     * Maps a RingtoneManager type to its display name. Any other value throws
     * IllegalArgumentException.
     */
    private String getRingtoneTypeName(int type) {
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

    /**
     * The label is looked up when its field is null and silently skipped when the layout lacks it.
     * setCurrentTime below works the same way.
     */
    private void setTotalTime(String totalTime) {
        if (this.totalTimeText == null) {
            this.totalTimeText = (TextView) findViewById(R.id.time_total);
        }
        if (this.totalTimeText != null) {
            this.totalTimeText.setText(totalTime);
        }
    }

    final void setCurrentTime(String currentTime) {
        if (this.currentTimeText == null) {
            this.currentTimeText = (TextView) findViewById(R.id.time_current);
        }
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(currentTime);
        }
    }

    /**
     * Builds a playlist from its id, modes and owner only, and publishes it as the manager's
     * current playlist. It then asks the manager to fill it from the four resource arrays and save
     * the result to the JSON file. The spinner runs until the EXPANDED broadcast, or an ERROR
     * carrying ERROR_EXPANDING, hides it. If the builder returns null, a toast reports it and the
     * existing playlist is rebound.
     */
    final void expandPlaylist() {
        Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio108819_PlaylistManager.class);
        PlaylistExpander playlistExpander = new PlaylistExpander(this);
        Playlist expandingPlaylist = playlistExpander
                .setPlaylistId("Audio108819/playlist_559216_530702_108819")
                .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                .setPlayOrder(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setOwnerClass(getClass().getName())
                .build();
        if (expandingPlaylist != null) {
            // The receiver later reads the result back through getCurrentPlaylist.
            Audio108819_PlaylistManager.setCurrentPlaylist(expandingPlaylist);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", R.array.Audio108819_track_files);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio108819_track_titles);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio108819_track_descriptions);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio108819_track_types);
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108819_playlist.json");
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(intent);
            showRefreshProgress();
            return;
        }
        Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
        bindList(getListView());
    }

    /**
     * statusText is updated even when the label is missing, so it always holds the last title set.
     * The receiver and the saved state rely on it.
     */
    final void setTrackTitle(String trackTitle) {
        this.statusText = trackTitle;
        if (this.trackTitleText == null) {
            this.trackTitleText = (TextView) findViewById(R.id.track_title);
        }
        if (this.trackTitleText != null) {
            this.trackTitleText.setText(trackTitle);
        }
    }

    /**
     * Null while the menu is not built or has no refresh entry. showRefreshProgress then records
     * the request in progressPending instead.
     */
    private MenuItem refreshItem;

    /**
     * Records a spinner request made before the menu existed. onCreateOptionsMenu replays it, and
     * it survives recreation.
     */
    private boolean progressPending;

    /**
     * Reads the repeat mode from the shared AudioActivity preferences, OFF when never saved. The
     * stored text must be a RepeatMode name, since valueOf throws for any other. The fallbacks to
     * the playlist, the service and OFF apply only when no preferences object comes back.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatMode = null;
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            repeatMode = RepeatMode.valueOf(settings.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (repeatMode == null) {
            if (this.playlist != null) {
                repeatMode = this.playlist.getRepeatMode();
            } else if (this.audioService != null) {
                repeatMode = this.audioService.getRepeatMode();
            } else {
                repeatMode = RepeatMode.OFF;
            }
        }
        return repeatMode;
    }

    /**
     * Same lookup as getRepeatMode, but for the play order, with SEQUENTIAL as the default.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder playOrder = null;
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            playOrder = PlayOrder.valueOf(settings.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (playOrder == null) {
            if (this.playlist != null) {
                playOrder = this.playlist.getPlayOrder();
            } else if (this.audioService != null) {
                playOrder = this.audioService.getPlayOrder();
            } else {
                playOrder = PlayOrder.SEQUENTIAL;
            }
        }
        return playOrder;
    }

    /**
     * Applies a play order to the screen's playlist and to the service's, stores it in the
     * preferences and shows a toast when given text. Choosing shuffle always reshuffles the
     * screen's playlist. The service's playlist is reshuffled only when there is no screen
     * playlist or its order differs from the screen's.
     */
    private void setPlaylistMode(PlayOrder playOrder, String showToast) {
        if (this.playlist != null) {
            this.playlist.setPlayOrder(playOrder);
            if (playOrder == PlayOrder.SHUFFLE) {
                this.playlist.shuffle();
            }
        }
        Playlist servicePlaylist = null;
        if (this.audioService != null) {
            servicePlaylist = this.audioService.getPlaylist();
        }
        if (servicePlaylist != null) {
            servicePlaylist.setPlayOrder(playOrder);
            if (playOrder == PlayOrder.SHUFFLE && (this.playlist == null || !servicePlaylist.hasSameOrder(this.playlist))) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIndicator(playOrder);
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", playOrder.name());
                // commit writes synchronously, so a following getPlaylistMode already sees the new
                // order.
                editor.commit();
            }
        }
        if (showToast != null && showToast.length() > 0) {
            showToast(showToast);
        }
    }

    /**
     * Any order other than SHUFFLE shows the off icon.
     */
    void updateShuffleIndicator(PlayOrder playOrder) {
        ImageView indicator = (ImageView) findViewById(R.id.indicator_shuffle);
        if (indicator != null) {
            switch (playOrder) {
                case SEQUENTIAL:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Pushes the mode to the service and the screen's playlist separately, so the service learns
     * it even while it holds another playlist. It then updates the icon and the preferences.
     */
    private void setRepeatMode(RepeatMode repeatMode, String showToast) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(repeatMode);
        }
        if (this.playlist != null) {
            this.playlist.setRepeatMode(repeatMode);
        }
        updateRepeatIndicator(repeatMode);
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }
        if (showToast != null && showToast.length() > 0) {
            showToast(showToast);
        }
    }

    /**
     * Any mode outside the three known ones shows the off icon.
     */
    void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView indicator = (ImageView) findViewById(R.id.indicator_repeat);
        if (indicator != null) {
            switch (repeatMode) {
                case OFF:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Stores the first visible row and its top pixel offset, 0 when the list has no children, so
     * bindList can restore the spot. With a playlist it also stores the player state name and the
     * current index.
     */
    private void saveListState() {
        View firstView = null;
        int index = getListView().getFirstVisiblePosition();
        int top = (firstView = getListView().getChildAt(0)) == null ? 0 : firstView.getTop();
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);
                if (this.playlist != null) {
                    editor.putString("playerState", this.playlist.getState().name());
                    editor.putInt("currentTrack", this.playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    /**
     * True whenever the service holds a playlist matching the screen's, whatever the play state.
     * False while either side is missing.
     */
    final boolean isPlayingPlaylist() {
        return this.audioService != null && this.playlist != null
                && this.playlist.matches(this.audioService.getPlaylist());
    }

    /**
     * setTrackAsRingtone and onCreateContextMenu use this check for the ringtone type only. No
     * telephony manager counts as true.
     */
    private boolean isTelephonyIdle() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Builds a plain-text share intent. A prepared service gives its title, unless it is empty or
     * the no-track string, plus the item URL when the item asks for it. Without a prepared service
     * the text comes from the screen playlist's current item through formatTrackLabel. When all of
     * that is empty, the text names the theme title instead.
     */
    private Intent createShareIntent() {
        String shareText = "";
        if (this.audioService != null && this.audioService.isPrepared()) {
            String trackTitle = this.audioService.getTrackTitle();
            if (trackTitle != null && trackTitle.length() > 0
                    && !trackTitle.equals(getString(R.string.no_track))) {
                shareText = getString(R.string.listening_to, trackTitle);
            }
            AudioItem currentItem = this.audioService.getCurrentItem();
            if (currentItem != null && currentItem.shouldShareUrl()) {
                if (shareText.length() > 0) {
                    shareText = shareText + " ";
                }
                shareText = shareText + currentItem.getUrl();
            }
        } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            shareText = formatTrackLabel(this.playlist.getCurrentItem());
        }
        String text = shareText.length() == 0
                ? getString(R.string.listening_to, ActionBarHelper.getThemeTitle(this, this.themeIndex))
                : shareText;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * With the item present, its action view becomes the indeterminate progress layout and the
     * pending flag is cleared.
     */
    private void showRefreshProgress() {
        if (this.refreshItem != null) {
            this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            this.progressPending = false;
        } else {
            // The menu is not created yet; show the progress once it is.
            this.progressPending = true;
        }
    }

    /**
     * Restores the refresh icon and drops any pending request, so a later menu build shows no
     * spinner.
     */
    final void hideRefreshProgress() {
        if (this.refreshItem != null) {
            this.refreshItem.setActionView(null);
        }
        this.progressPending = false;
    }

    /**
     * Refreshes the seek bar and the time labels from the service. The bar is always looked up
     * again, since onStop clears it. If the service holds a different playlist or none, the bar is
     * only disabled.
     */
    final void updateProgress() {
        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && isPlayingPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.isPrepared()) {
                    // The bar's maximum is the duration, so progress and position share one unit.
                    // A position or duration of -1 shows 0:00.
                    this.seekBar.setMax(this.audioService.getDuration());
                    if (this.trackTitleText == null) {
                        setTrackTitle(this.audioService.getTrackTitle());
                    }
                    int position = this.audioService.getPosition();
                    if (position != -1) {
                        this.seekBar.setProgress(position);
                        setCurrentTime(TimeFormatter.format(position));
                    } else {
                        this.seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    int duration = this.audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        setTotalTime("0:00");
                    }
                    // Only one tick is posted here, one second ahead, and only while the service
                    // plays.
                    if (this.audioService.isPlaying()) {
                        this.seekBar.postDelayed(this.progressRunnable, 1000L);
                    }
                } else {
                    // An unprepared service leaves the bar at 0 with no time labels updated.
                    this.seekBar.setProgress(0);
                }
                // A new seek listener replaces the old one on each refresh.
                this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener2(this));
                updatePlayPauseButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }
        }
    }

    /**
     * Publishes this screen's playlist as the manager's current one, then asks the manager to
     * write it to the JSON file. The PLAYLIST_SAVED broadcast that follows needs no handling.
     */
    final void savePlaylist() {
        Intent intent = new Intent("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.action.SAVE", null,
                this, Audio108819_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", "Audio108819_playlist.json");
        Audio108819_PlaylistManager.setCurrentPlaylist(this.playlist);
        startService(intent);
    }

    /**
     * Handles the per-track context menu. The item id carries the list row, the group id picks the
     * action, and listOffset turns the row into a playlist position. Known groups return true.
     * Unknown groups and an id of -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean handled = false;
        int position = item.getItemId();
        if (position != -1) {
            position += this.listOffset;
            switch (item.getGroupId()) {
                case MENU_RINGTONE_GROUP:
                    // Each feature flag is checked again here, so a switched-off entry does
                    // nothing even if chosen.
                    if (this.ringtoneEnabled) {
                        setTrackAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
                    }
                    break;
                case MENU_NOTIFICATION_GROUP:
                    if (this.notificationEnabled) {
                        setTrackAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    break;
                case MENU_ALARM_GROUP:
                    if (this.alarmEnabled) {
                        setTrackAsRingtone(position, RingtoneManager.TYPE_ALARM);
                    }
                    break;
                case MENU_SHARE_GROUP:
                    if (this.shareTrackEnabled) {
                        Intent intent = null;
                        if (this.playlist != null) {
                            // Share builds the text with formatTrackLabel, falling back to the
                            // theme title when the text is empty, and opens the share chooser only
                            // when an item was found.
                            AudioItem currentItem = this.playlist.getItem(position);
                            if (currentItem != null) {
                                String trackTitle = formatTrackLabel(currentItem);
                                if (trackTitle.length() == 0) {
                                    trackTitle = getString(R.string.listening_to, ActionBarHelper.getThemeTitle(this, this.themeIndex));
                                }
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, trackTitle);
                            } else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                case MENU_TRACK_INFO_GROUP:
                    if (this.playlist != null) {
                        AudioItem currentItem = this.playlist.getItem(position);
                        if (currentItem != null) {
                            currentItem.getTrackType().isStream();
                            // The item is stored before showDialog so that onPrepareDialog can
                            // start the fetch for it.
                            this.trackInfoItem = currentItem;
                            showDialog(DIALOG_GET_INFO);
                        }
                    }
                    break;
                case MENU_SAVE_AND_PLAY_GROUP:
                    if (this.playlist != null) {
                        AudioItem currentItem = this.playlist.getItem(position);
                        // Only downloadable items that are not streams qualify. With the cache
                        // service bound the download runs through it directly. Otherwise a
                        // DOWNLOAD intent starts the service with the URL and the autoplay flag
                        // true.
                        if (currentItem != null && currentItem.isDownloadable() && !currentItem.getTrackType().isStream()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(currentItem.getUrl(), false, true);
                            } else {
                                Intent cacheIntent = new Intent(
                                        "com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                cacheIntent.putExtra(
                                        "com.mivorio.dev530702.app559216.extra.FROM_URI",
                                        currentItem.getUrl());
                                cacheIntent.putExtra(
                                        "com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
                                startService(cacheIntent);
                            }
                        }
                    }
                    break;
                case MENU_SAVE_ONLY_GROUP:
                    if (this.playlist != null) {
                        AudioItem currentItem = this.playlist.getItem(position);
                        // Same as save and play, but with autoplay false.
                        if (currentItem != null && currentItem.isDownloadable() && !currentItem.getTrackType().isStream()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(currentItem.getUrl(), false, false);
                            } else {
                                Intent cacheIntent = new Intent(
                                        "com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                cacheIntent.putExtra(
                                        "com.mivorio.dev530702.app559216.extra.FROM_URI",
                                        currentItem.getUrl());
                                cacheIntent.putExtra(
                                        "com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
                                startService(cacheIntent);
                            }
                        }
                    }
                    break;
                case MENU_CANCEL_DOWNLOAD_GROUP:
                    // Cancelling needs a bound cache service and has no intent fallback.
                    if (this.playlist != null && this.cacheService != null) {
                        AudioItem currentItem = this.playlist.getItem(position);
                        if (currentItem != null) {
                            this.cacheService.cancelDownload(currentItem.getUrl());
                        }
                    }
                    break;
                case MENU_RESUME_GROUP:
                    // Resume and play both restart the chosen track through playTrackAt.
                    playTrackAt(position);
                    break;
                case MENU_PLAY_GROUP:
                    playTrackAt(position);
                    break;
                case MENU_PAUSE_GROUP:
                    if (this.audioService != null && this.playlist != null) {
                        // Pause and stop act only on the service's current track of this same
                        // playlist. Other rows are ignored.
                        if (this.playlist.matches(this.audioService.getPlaylist()) && this.playlist.isCurrent(position)) {
                            this.audioService.reset();
                            this.audioService.setAutoPlay(false);
                            startService(new Intent(this.audioService.pauseAction(), null, this, this.audioService.getClass()));
                        }
                    }
                    break;
                case MENU_STOP_GROUP:
                    if (this.audioService != null && this.playlist != null) {
                        if (this.playlist.matches(this.audioService.getPlaylist()) && this.playlist.isCurrent(position)) {
                            this.audioService.reset();
                            this.audioService.setAutoPlay(false);
                            startService(new Intent(this.audioService.stopAction(), null, this, this.audioService.getClass()));
                        }
                    }
                    break;
                case MENU_RESTART_GROUP:
                    if (this.audioService != null && this.playlist != null) {
                        boolean run = false;
                        // Restart plays from 0. On the current track it also resets the service
                        // and seeks it to 0. For any other row only the cache service plays the
                        // track's file from 0. Rows redraw only when something ran.
                        if (this.playlist.matches(this.audioService.getPlaylist()) && this.playlist.isCurrent(position)) {
                            this.audioService.reset();
                            this.audioService.setAutoPlay(false);
                            this.audioService.seekTo(0);
                            if (this.cacheService != null) {
                                this.cacheService.playFrom(this.playlist.getFileName(position), 0);
                            }
                            run = true;
                        } else if (this.cacheService != null) {
                            this.cacheService.playFrom(this.playlist.getFileName(position), 0);
                            run = true;
                        }
                        if (run) {
                            BaseAdapter adapter = (BaseAdapter) getListAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case MENU_DELETE_LOCAL_GROUP:
                    if (this.playlist != null) {
                        AudioItem currentItem = this.playlist.getItem(position);
                        if (currentItem != null) {
                            // Deletes the cached copy through the bound cache service, or starts
                            // the service with a DELETE intent when it is not bound.
                            if (this.cacheService != null) {
                                this.cacheService.deleteCached(currentItem.getUrl());
                            } else {
                                Intent cacheIntent = new Intent(
                                        "com.mivorio.dev530702.app559216.AudioCache.action.DELETE",
                                        null, getApplicationContext(),
                                        AudioCacheService.class);
                                cacheIntent.putExtra(
                                        "com.mivorio.dev530702.app559216.extra.FROM_URI",
                                        currentItem.getUrl());
                                startService(cacheIntent);
                            }
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Inflates the controls, wires the click handlers and applies the theme, then restores saved
     * dialog and title state. It then obtains a playlist. If the manager is idle, an expandable
     * playlist is loaded through it and any other is built from the resource arrays and bound at
     * once. If the manager is still busy, its broadcasts will deliver the playlist, and only the
     * spinner is restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // -1 equals View.NO_ID, so the inflated controls keep the id from their own layout.
            stub.setInflatedId(-1);
            View controlView = stub.inflate();
            if (controlView == null) {
                stub.setVisibility(View.GONE);
            } else {
                TextView titleText = (TextView) controlView.findViewById(R.id.track_title);
                if (titleText != null) {
                    try {
                        titleText.setTextColor(ColorParser.parse("#bebebe"));
                    } catch (IllegalArgumentException e) {
                        // Bad color string, leave default.
                    }
                }
            }
        }
        // The buttons are looked up here once and reused later by updatePlayPauseButtons.
        if (this.playButton == null) {
            this.playButton = (ImageButton) findViewById(R.id.play);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        View shuffleIndicator = findViewById(R.id.indicator_shuffle_box);
        if (shuffleIndicator != null) {
            shuffleIndicator.setOnClickListener(this);
        }
        View repeatIndicato = findViewById(R.id.indicator_repeat_box);
        if (repeatIndicato != null) {
            repeatIndicato.setOnClickListener(this);
        }
        if (this.themeIndex == -1) {
            this.themeIndex = ActionBarHelper.getThemeIndex(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUp(actionBar, false, themeHelper.shouldUseHomeAsUp(this, "classic"));
            ActionBarHelper.applyTheme(this, actionBar, this.themeIndex);
        }
        ListView listView = getListView();
        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        View frosting = findViewById(R.id.background_frosting);
        if (frosting != null) {
            frosting.setBackgroundColor(0x7f333333);
        }
        // Set when an info fetch was pending at save time. It forces a fresh playlist load below.
        boolean closing = false;
        if (savedInstanceState != null) {
            this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.lastMetadataHtml = savedInstanceState.getString("LastBad7Html");
            String out = "got mLastBad7Html: " + this.lastMetadataHtml;
            this.trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            if (this.trackInfoItem != null) {
                closing = true;
            }
            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.statusText = savedInstanceState.getString("StatusText");
            // The restored title is applied at once, so it shows before any broadcast arrives.
            if (this.statusText != null) {
                setTrackTitle(this.statusText);
            }
            this.progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.refreshNeeded = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }
        this.needsPlaylistSync = false;
        if (!Audio108819_PlaylistManager.isLoadingOrExpanding(this)) {
            this.playlistExpandable = Playlist.isExpandable(this,
                    R.array.Audio108819_track_types, R.array.Audio108819_track_files);
            if (this.playlistExpandable) {
                this.refreshNeeded = true;
                // 24 h in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
                long maxAge = 24 * 60 * 60 * 1000L;
                if (this.showingTrackInfo || closing) {
                    maxAge = 0L;
                }
                loadPlaylist(maxAge);
            } else {
                // A playlist that needs no expansion is built straight from the four resource
                // arrays with the saved modes, so no manager round trip is needed.
                this.playlist = new PlaylistExpander(this)
                        .setPlaylistId("Audio108819/playlist_559216_530702_108819")
                        .setResources(this,
                                R.array.Audio108819_track_files,
                                R.array.Audio108819_track_titles,
                                R.array.Audio108819_track_descriptions,
                                R.array.Audio108819_track_types)
                        .setLoadMode(PlaylistLoadMode.AUTOMATIC)
                        .setPlayOrder(getPlaylistMode())
                        .setRepeatMode(getRepeatMode())
                        .setOwnerClass(getClass().getName())
                        .build();
                bindList(listView);
            }
        } else {
            // Without saved state the expandability and refresh flags are recomputed here. With
            // saved state they were restored above.
            if (savedInstanceState == null) {
                this.playlistExpandable = Playlist.isExpandable(this,
                        R.array.Audio108819_track_types, R.array.Audio108819_track_files);
                this.refreshNeeded = this.playlistExpandable;
            }
            if (Audio108819_PlaylistManager.isExpanding(this)) {
                // An expansion still running from before keeps its spinner visible.
                showRefreshProgress();
            }
        }
        // The hardware volume keys then control the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.attachContentLayout(this, (LinearLayout) findViewById(R.id.contentLayout));
        StatusBarHelper.apply(this);
        Display theDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (theDisplay != null) {
            this.displayRotation = theDisplay.getRotation();
        }
    }

    /**
     * Builds a row's menu only when the offset position lies inside the playlist. Entries use the
     * list row, not the playlist position, as their id, and onContextItemSelected adds the offset
     * again. A null item gets a generic header and no info entry, and the ringtone entry also
     * needs isTelephonyIdle.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position + this.listOffset;
        if (this.playlist == null || !this.playlist.hasItem(position)) {
            return;
        }
        AudioItem item = this.playlist.getItem(position);
        if (item != null) {
            menu.setHeaderTitle(item.getTitle());
            menu.add(MENU_TRACK_INFO_GROUP, info.position, MENU_NONE,
                    R.string.audio_context_menu_track_info);
        } else {
            menu.setHeaderTitle(R.string.audio_context_menu_title);
        }
        if (this.ringtoneEnabled && isTelephonyIdle()) {
            menu.add(MENU_RINGTONE_GROUP, info.position, MENU_NONE,
                    R.string.audio_context_menu_ringtone);
        }
        if (this.notificationEnabled) {
            menu.add(MENU_NOTIFICATION_GROUP, info.position, MENU_NONE,
                    R.string.audio_context_menu_notification_sound);
        }
        if (this.alarmEnabled) {
            menu.add(MENU_ALARM_GROUP, info.position, MENU_NONE,
                    R.string.audio_context_menu_alarm_sound);
        }
        if (this.shareTrackEnabled) {
            menu.add(MENU_SHARE_GROUP, info.position, MENU_NONE,
                    R.string.audio_context_menu_share);
        }
    }

    /**
     * Dialog ids for showDialog. onPrepareDialog fills DIALOG_TRACK_INFO and starts the metadata
     * fetch for DIALOG_GET_INFO.
     */
    private static final int DIALOG_ABOUT = 0;
    private static final int DIALOG_TRACK_INFO = 2;
    private static final int DIALOG_GET_INFO = 3;
    /**
     * Context menu group ids that onContextItemSelected switches on. MENU_NONE is the order value
     * used for every entry.
     */
    private static final int MENU_NONE = 0;
    private static final int MENU_RINGTONE_GROUP = 1;
    private static final int MENU_NOTIFICATION_GROUP = 2;
    private static final int MENU_ALARM_GROUP = 3;
    private static final int MENU_SHARE_GROUP = 4;
    private static final int MENU_TRACK_INFO_GROUP = 6;
    private static final int MENU_SAVE_AND_PLAY_GROUP = 11;
    private static final int MENU_SAVE_ONLY_GROUP = 12;
    private static final int MENU_CANCEL_DOWNLOAD_GROUP = 13;
    private static final int MENU_RESUME_GROUP = 14;
    private static final int MENU_PLAY_GROUP = 15;
    private static final int MENU_PAUSE_GROUP = 16;
    private static final int MENU_STOP_GROUP = 17;
    private static final int MENU_RESTART_GROUP = 18;
    private static final int MENU_DELETE_LOCAL_GROUP = 19;

    /**
     * Creates each dialog. The info dialog keeps its inflated view in trackInfoView, so
     * onPrepareDialog can refill it on every show. The progress dialog gets a cancel listener
     * bound to this screen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_ABOUT:
                dialog = AboutDialogFactory.createAboutDialog(this);
                break;
            case DIALOG_TRACK_INFO:
                LayoutInflater factory = LayoutInflater.from(this);
                View layout = factory.inflate(R.layout.audio_track_info, null);
                this.trackInfoView = layout;
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.track_info_dialog_title)
                        .setView(layout)
                        .setPositiveButton(android.R.string.ok,
                                new OkDialogListener(this))
                        .setOnCancelListener(
                                new CancelDialogListener3(this)).create();
                break;
            case DIALOG_GET_INFO:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new TaskCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Called with a fetch result. It clears the pending task and item, so onSaveInstanceState no
     * longer stores the item, then posts the follow-up work to the handler.
     */
    void showTrackInfo(AudioItem item, TrackInfo2 trackInfo2) {
        trackInfoTask = null;
        this.trackInfoItem = null;
        if (this.handler != null) {
            this.handler.post(new PlaybackStarter(this, item, trackInfo2));
        }
    }

    /**
     * Inflates the player menu, then the shared default menu. The share item is removed when
     * sharing is off. The refresh item is kept only when refreshNeeded, and a spinner request made
     * earlier is replayed on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        if (this.shareActionEnabled) {
            MenuItem shareActionItem = menu.findItem(R.id.share);
            if (shareActionItem != null) {
                ShareActionProvider shareProvider = (ShareActionProvider) shareActionItem.getActionProvider();
                if (shareProvider != null) {
                    shareProvider.a("share_history.xml");
                    // The intent reflects the playback state at the moment the menu is built.
                    Intent shareIntent = createShareIntent();
                    shareProvider.a(shareIntent);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        inflater.inflate(R.menu.default_options_menu, menu);

        if (this.refreshNeeded) {
            this.refreshItem = menu.findItem(R.id.refresh);
            if (this.progressPending) {
                showRefreshProgress();
            }
        } else {
            // Clearing refreshItem makes later spinner requests wait in progressPending.
            this.refreshItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running info task, drops the pending item and the service reference, and frees the
     * background image drawables.
     */
    @Override
    protected void onDestroy() {
        ActivityHooks.notifyDestroy(this);
        super.onDestroy();
        AudioService service = this.audioService;
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = null;
        }
        this.trackInfoItem = null;
        this.audioService = null;
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    /**
     * Offset from list row to playlist position. It starts at 0 and this class never reassigns it,
     * so rows and positions coincide.
     */
    private int listOffset;

    /**
     * Tapping a row plays it. A position that is negative after the offset is ignored.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        int trackPosition = position + this.listOffset;
        if (trackPosition >= 0) {
            playTrackAt(trackPosition);
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Handles the player's menu actions. Anything not marked handled goes to ActionBarHelper, then
     * to the superclass. The shuffle items take that path too, since they leave valueChanged
     * false. The repeat items count as handled only when there is a playlist.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean valueChanged = false;
        switch (item.getItemId()) {
            case R.id.stop:
                if (this.audioService != null) {
                    startService(new Intent(this.audioService.stopAction(), null, this, this.audioService.getClass()));
                }
                valueChanged = true;
                break;
            case R.id.refresh:
                // Refresh saves the scroll spot first, because the rebind after expansion restores
                // it.
                saveListState();
                expandPlaylist();
                valueChanged = true;
                break;
            case R.id.share:
                Intent shareIntent = createShareIntent();
                startActivity(shareIntent);
                valueChanged = true;
                break;
            case R.id.shuffle_mode_on:
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                break;
            case R.id.repeat_mode_off:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    valueChanged = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    valueChanged = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (this.playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    valueChanged = true;
                }
                break;
            case R.id.goto_current_track:
                if (this.playlist != null) {
                    AudioService service = this.audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                valueChanged = true;
                break;
            default:
                break;
        }
        if (!valueChanged) {
            if (ActionBarHelper.handleOptionsItem(this, item)) {
                valueChanged = true;
            } else {
                valueChanged = super.onOptionsItemSelected(item);
            }
        }
        return valueChanged;
    }

    @Override
    protected void onPause() {
        ActivityHooks.notifyPause(this);
        super.onPause();
        // The list position and the player state are saved each time the screen leaves the
        // foreground.
        saveListState();
        this.retainedInstance = false;
    }

    /**
     * Runs before each show. The info dialog's five sections each appear only when their text is
     * non-empty, with heading, divider and text hidden together. The get-info dialog starts the
     * fetch that matches the track type.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == DIALOG_TRACK_INFO) {
            // Nothing is filled unless showingTrackInfo is set and the view exists. Otherwise the
            // dialog keeps its previous content.
            if (this.showingTrackInfo && trackInfoView != null) {
                TextView titleText = (TextView) this.trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    if (this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                        titleText.setText(this.trackInfoTitle);
                    } else {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }
                View artistHeading = this.trackInfoView
                        .findViewById(R.id.artist_heading);
                View artistLine = this.trackInfoView
                        .findViewById(R.id.artist_line);
                TextView artistText = (TextView) this.trackInfoView
                        .findViewById(R.id.artist_text);
                if (this.trackInfoArtist != null
                        && this.trackInfoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(this.trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                }
                View albumHeading = this.trackInfoView
                        .findViewById(R.id.album_heading);
                View albumLine = this.trackInfoView
                        .findViewById(R.id.album_line);
                TextView albumText = (TextView) this.trackInfoView
                        .findViewById(R.id.album_text);
                if (this.trackInfoAlbum != null
                        && this.trackInfoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(this.trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                }
                View yearHeading = this.trackInfoView
                        .findViewById(R.id.year_heading);
                View yearLine = this.trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView) this.trackInfoView
                        .findViewById(R.id.year_text);
                if (this.trackInfoYear != null
                        && this.trackInfoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(this.trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }
                View shoutcastHeading = this.trackInfoView
                        .findViewById(R.id.shoutcast_heading);
                View shoutcastLine = this.trackInfoView
                        .findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView) this.trackInfoView
                        .findViewById(R.id.shoutcast_text);
                if (this.trackInfoShoutcast != null
                        && this.trackInfoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(this.trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                View descriptionHeading = this.trackInfoView
                        .findViewById(R.id.description_heading);
                View descriptionLine = this.trackInfoView
                        .findViewById(R.id.description_line);
                TextView descriptionText = (TextView) this.trackInfoView
                        .findViewById(R.id.description_text);
                if (this.trackInfoDescription != null
                        && this.trackInfoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(this.trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        // With a description shown, a runnable is posted on the scroll view, so it
                        // runs after the new text is laid out.
                        final ScrollView sv = (ScrollView) this.trackInfoView
                                .findViewById(R.id.scrollview);
                        if (sv != null) {
                            sv.post(new ScrollToRunnable(this, sv));
                        }
                    }
                } else {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == DIALOG_GET_INFO) {
            final AudioItem item = this.trackInfoItem;
            // With no item a toast is posted instead of a fetch.
            if (item == null) {
                if (handler != null) {
                    handler.post(new UnableToGetInfoToast(this));
                }
            } else {
                InfoLoadListener listener;
                // Streams fetch metadata from their URL only when isNewMetadata says the URL
                // differs. A repeated URL shows empty info at once.
                if (item.getTrackType().isStream()) {
                    String streamUrl = item.getUrl();
                    if (isNewMetadata(streamUrl)) {
                        this.trackInfoItem = item;
                        ItemLoadListener itemListener = new ItemLoadListener(
                                this, item);
                        MetadataFetchTask fetchTask = new MetadataFetchTask(
                                itemListener);
                        this.trackInfoTask = fetchTask;
                        fetchTask.execute(new String[]{streamUrl});
                    } else {
                        showTrackInfo(item, TrackInfo2.empty());
                    }
                } else {
                    this.trackInfoItem = item;
                    listener = new InfoLoadListener(this, item);
                    // Assets are read from their file descriptor. Other tracks load from their
                    // URL.
                    if (item.isAsset()) {
                        MetadataTask metadataTask = new MetadataTask(listener);
                        this.trackInfoTask = metadataTask;
                        try {
                            String path;
                            String streamUrl = item.getUrl();
                            // Asset path: folder/url, or the url alone when the playlist has no
                            // folder or an empty one. Example: folder audio and url a.mp3 open
                            // audio/a.mp3.
                            String folder = this.playlist != null ? this.playlist.getFolder() : null;
                            if (folder == null || "".equals(folder)) {
                                path = streamUrl;
                            } else {
                                path = folder + "/" + streamUrl;
                            }
                            metadataTask.execute(getAssets().openFd(path));
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.trackInfoTask = null;
                            this.trackInfoItem = null;
                            if (handler != null) {
                                handler.post(new MetadataFallbackRunnable(this, item));
                            }
                        }
                    } else {
                        StreamLoadTask streamTask = new StreamLoadTask(listener);
                        this.trackInfoTask = streamTask;
                        streamTask.execute(new String[]{item.getUrl()});
                    }
                }
            }
        }
    }

    /**
     * Checks the submenu entries that match the saved play order and repeat mode each time the
     * menu opens. Any order but SEQUENTIAL checks shuffle on. Any mode but ONE_TRACK or ALL_TRACKS
     * checks repeat off.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleItem != null) {
            SubMenu shuffleMenu = shuffleItem.getSubMenu();
            if (shuffleMenu != null) {
                PlayOrder playOrder = getPlaylistMode();
                MenuItem item = shuffleMenu
                        .findItem(playOrder == PlayOrder.SEQUENTIAL ?
                                R.id.shuffle_mode_off
                                : R.id.shuffle_mode_on);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
        if (repeatItem != null) {
            SubMenu repeatMenu = repeatItem.getSubMenu();
            if (repeatMenu != null) {
                RepeatMode repeatMode = getRepeatMode();
                int repeatId = R.id.repeat_mode_off;
                switch (repeatMode) {
                    case ONE_TRACK:
                        repeatId = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        repeatId = R.id.repeat_mode_all;
                        break;
                    default:
                        repeatId = R.id.repeat_mode_off;
                }
                MenuItem item = repeatMenu.findItem(repeatId);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only expandable playlists consult the manager. An EXPANDED status runs the expansion
        // again, a SAVED one reloads the file with the 24-hour age, and other statuses do nothing.
        if (this.playlistExpandable) {
            ActivityHooks.notifyRestart();
            PlaylistStatus status = Audio108819_PlaylistManager
                    .getStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(24 * 60 * 60 * 1000L);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // It is applied in onResume and then dropped, so later resumes do not jump back.
        this.listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.listState != null) {
            this.getListView().onRestoreInstanceState(this.listState);
            this.listState = null;
        }
        ActivityHooks.notifyResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        this.retainedInstance = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves everything onCreate restores: list scroll state, info dialog texts, the dialog's
     * scroll offset while it shows, spinner and refresh flags, expandability and the title text.
     * trackInfoItem is written only while a fetch is pending.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.listState = this.getListView().onSaveInstanceState();
        outState.putParcelable("listState", this.listState);
        if (this.trackInfoItem != null) {
            outState.putParcelable("GettingTrackInfo", this.trackInfoItem);
        }
        outState.putString("LastBad7Html", this.lastMetadataHtml);
        outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                this.trackInfoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }
        outState.putString("TrackInfoTitle", this.trackInfoTitle);
        outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
        outState.putString("TrackInfoArtist", this.trackInfoArtist);
        outState.putString("TrackInfoYear", this.trackInfoYear);
        outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        outState.putString("TrackInfoDescription", this.trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", this.progressPending);
        outState.putBoolean("NeedRefreshAction", this.refreshNeeded);
        outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        outState.putString("StatusText", this.statusText);
    }

    /**
     * Playback mode read from the podcast preferences on each onStart.
     */
    private PlaybackMode streamType = PlaybackMode.STREAM;

    /**
     * Binds the audio service once per start/stop cycle, registers the four receivers, binds the
     * cache service and refreshes the progress display. Each receiver field is non-null exactly
     * while its receiver is registered, so onStop can release it and the next onStart creates it
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.notifyStart(this);
        ActionBarHelper.updateTheme(getSupportActionBar(), this.themeIndex);
        this.streamType = PodcastPreferences.getPlaybackMode(this);
        // The bind intent carries the START action and player type 0, the same type the play
        // button sends.
        if ((!this.serviceConnected) && (!this.bindRequested)) {
            this.bindRequested = true;
            Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, AudioService.class);
            intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, BIND_AUTO_CREATE);
        }

        if (this.audioServiceReceiver == null) {
            // These are the five actions the audio receiver checks, in the default category.
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            this.audioServiceReceiver = new Audio108819$AudioServiceReceiver(this);
            if (this.audioServiceReceiver != null) {
                registerReceiver(this.audioServiceReceiver, intentFilter);
            }
        }
        if (this.setRingtoneReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
            intentFilter.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            this.setRingtoneReceiver = new Audio108819$SetRingtoneReceiver(this);
            if (this.setRingtoneReceiver != null) {
                registerReceiver(this.setRingtoneReceiver, intentFilter);
            }
        }
        if (this.playlistManagerReceiver == null) {
            // Playlist manager results go to the playlist receiver, which applies loaded and
            // expanded playlists.
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_LOADED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            intentFilter.addAction("com.mivorio.dev530702.app559216.Audio108819.PlaylistManager.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            this.playlistManagerReceiver = new Audio108819$PlaylistManagerReceiver(this);
            if (this.playlistManagerReceiver != null) {
                registerReceiver(this.playlistManagerReceiver, intentFilter);
            }
        }
        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), this.cacheConnection, BIND_AUTO_CREATE);
        if (this.cacheReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
            intentFilter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // This receiver has no constructor argument, so its activity field is set right after
            // creation.
            this.cacheReceiver = new Audio108819$AudioCacheServiceReceiver();
            this.cacheReceiver.activity = this;
            registerReceiver(this.cacheReceiver, intentFilter);
        }
        // If no service is known yet, updateProgress only disables the bar.
        updateProgress();
    }

    // Reconciles the cache states of the rows with the two services, then redraws the list.
    void startCacheSync() {
        // Any previous refresh task is cancelled before a new one takes its place in metadataTask.
        if (this.metadataTask != null) {
            this.metadataTask.cancel(true);
        }
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null) {
            // The adapter gets the current cache service, which is null after onStop, before the
            // rows redraw.
            adapter.cacheService = this.cacheService;
            adapter.notifyDataSetChanged();
        }
        this.metadataTask = new CacheRefreshTaskTwo();
        this.metadataTask.activity = this;
        this.metadataTask.execute();
    }

    /**
     * Asks bindList to start the first track once. bindList, applySyncState and onCreate clear it.
     */
    boolean needsPlaylistSync;

    /**
     * Releases what onStart set up. An expandable playlist is saved unless the manager is already
     * saving or expanding. Then the refresh task is cancelled, both services are unbound, the four
     * receivers are unregistered and cached views are dropped, so the next start looks them up
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.playlistExpandable && !Audio108819_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }
        if (this.metadataTask != null) {
            this.metadataTask.cancel(true);
            this.metadataTask = null;
        }
        // Either flag triggers the unbind, so a bind that was requested but never connected is
        // released too.
        if (this.serviceConnected || this.bindRequested) {
            unbindService(this.audioConnection);
            this.serviceConnected = false;
            this.bindRequested = false;
        }
        if (this.audioServiceReceiver != null) {
            unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }
        if (this.setRingtoneReceiver != null) {
            unregisterReceiver(this.setRingtoneReceiver);
            this.setRingtoneReceiver = null;
        }
        if (this.playlistManagerReceiver != null) {
            unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }
        if (this.cacheReceiver != null) {
            unregisterReceiver(this.cacheReceiver);
            this.cacheReceiver = null;
        }
        // onStart binds the cache service on every start, so onStop always unbinds it.
        unbindService(this.cacheConnection);
        this.cacheBound = false;
        this.cacheService = null;
        // The views are looked up again after the next start, since the layout may have been
        // recreated.
        this.trackTitleText = null;
        this.seekBar = null;
        hideRefreshProgress();
        ActivityHooks.notifyStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService service = this.audioService;
    }

    static String formatTime(int milliseconds) {
        // Static form of TimeFormatter.format for the helper classes.
        return TimeFormatter.format(milliseconds);
    }

    // The static members below are what the helper classes call.

    static boolean getSavedListId() {
        // sFirstRun is never reassigned in this class, so this returns true.
        return sFirstRun;
    }

    /** The helpers call this when the service or the position changes; nothing here depends on it. */
    static void refreshPlaybackUi() {
    }

    /** Dialog 2 is filled from the trackInfo fields in onPrepareDialog, so nothing to prepare. */
    static void resetTrackInfoViews(Audio108819 activity) {
    }

    // The service was paused when this screen connected: as the receiver does for Paused.
    static void onPlaybackPaused(Audio108819 activity) {
        activity.updatePlayPauseButtons(false);
        if (activity.progressTimer != null) {
            activity.progressTimer.stop();
        }
    }

    // A sync was requested before the service connected: bindList runs it now.
    static void saveSyncState(Audio108819 activity) {
        activity.bindList(activity.getListView());
    }

    /**
     * Drops a pending sync request without running it.
     */
    static void applySyncState(Audio108819 activity) {
        activity.needsPlaylistSync = false;
    }

    static void updateControls(Audio108819 activity) {
        // Pause shows only while the service reports Playing and holds this screen's playlist,
        // because updatePlayPauseButtons also checks isPlayingPlaylist.
        activity.updatePlayPauseButtons(activity.audioService != null && activity.audioService.getState() == PlayerState.Playing);
    }
}
