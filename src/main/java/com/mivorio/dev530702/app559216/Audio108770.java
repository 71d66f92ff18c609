/*
 * Drives a list-based audio player screen. It shows a playlist built from bundled resource arrays
 * or loaded from a saved JSON file, plays tracks through a bound AudioService, shows cache state
 * through a bound AudioCacheService, and offers ringtone, share and track-info actions. onCreate
 * decides whether to load or build the playlist; onStart binds both services and registers four
 * receivers; onStop undoes this and saves the playlist. The receivers, connections and helper
 * runnables call back into the package-private fields and methods here. Repeat and shuffle modes
 * live in shared preferences and override the playlist's own values.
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
import android.content.res.AssetFileDescriptor;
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

public class Audio108770 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Read only through access$4800. It starts true and nothing in this class assigns it again.
     */
    private static boolean initialized = true;
    /**
     * Null until the audio service connection fills it, and null again after onDestroy. Almost
     * every use checks it first.
     */
    AudioService audioService;
    private Audio108770$AudioServiceReceiver audioReceiver;
    boolean serviceBound;
    private View trackInfoView;
    /**
     * The running cache sync task. startCacheSync cancels the previous task before starting a new
     * one, and onStop cancels it and drops the reference.
     */
    private CacheSyncTask4 infoTask;
    /**
     * Result of Playlist.a over the track-types and track-files arrays. It selects the
     * load-or-expand path in onCreate and onRestart and the save in onStop, and it is kept across
     * re-creation in the bundle.
     */
    private boolean playlistExpandable;
    int trackInfoScrollY;
    /**
     * When true, the next updateListAdapter call that has both a playlist and a service may start
     * track 0, and then clears the flag. onCreate and access$7700 reset it to false.
     */
    boolean needsSync;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private Audio108770$SetRingtoneReceiver ringtoneReceiver;
    private boolean retainingConfig;
    /**
     * List scroll state carried from onRestoreInstanceState to onResume, then cleared once it has
     * been applied.
     */
    private Parcelable listState;
    /**
     * The refresh menu item. It is null before the menu is built or when the menu drops the item.
     * showRefreshProgress puts the spinner on it as an action view.
     */
    private MenuItem refreshItem;
    /**
     * Records a spinner request made before refreshItem existed. onCreateOptionsMenu replays it,
     * and it is saved in the bundle.
     */
    private boolean progressWanted;
    /**
     * Decides whether onCreateOptionsMenu keeps the refresh item. It is set when the playlist is
     * expandable.
     */
    private boolean needRefreshAction;
    /**
     * trackInfoYear through trackInfoDescription and trackInfoShoutcast make up the track info
     * dialog. fillTrackInfo or the info callbacks fill them, onPrepareDialog shows them, and the
     * bundle keeps them. A null or empty value hides that section.
     */
    String trackInfoYear;
    boolean showingTrackInfo;
    /**
     * Added to list positions to turn them into playlist indexes in the click and context-menu
     * handlers.
     */
    private int listOffset;
    String trackInfoAlbum;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoDescription;
    /**
     * Bound cache service, null from onStop until the next connection. startCacheSync gives the
     * list adapter the same reference.
     */
    AudioCacheService cacheService;
    CacheStore playlistLoader;
    /**
     * Together with bindRequested, this keeps onStart and playTrack from binding the audio service
     * twice, and tells onStop whether to unbind.
     */
    boolean serviceConnected;
    private static HomeAsUpHelper themeHelper;
    private Audio108770$PlaylistManagerReceiver playlistReceiver;
    private Audio108770$AudioCacheServiceReceiver cacheReceiver;
    /**
     * Last text passed to setTrackTitle. It is compared with no_track to decide whether a stop
     * clears the title, and it is restored from the bundle.
     */
    String statusText;
    /**
     * Cached seek bar. refreshSeekBar looks it up afresh and onStop sets it to null.
     */
    SeekBar seekBar;
    private boolean shareEnabled;
    private boolean shuffleMenuEnabled;
    private boolean notificationEnabled;
    private ServiceConnection cacheConnection;
    /**
     * -1 means the theme index has not been read yet; onCreate then fills it from
     * ActionBarHelper.a.
     */
    int themeIndex;
    private boolean bindRequested;
    private boolean alarmEnabled;
    /**
     * Posted on the seek bar with a 1000 ms delay by refreshSeekBar while the service's B() is
     * true.
     */
    Runnable seekUpdater;
    private boolean ringtoneEnabled;
    boolean ignoreTrackChange;
    /**
     * Created with the instance on the thread that builds the activity. Track info results and
     * errors are posted through it.
     */
    private final Handler handler;
    /**
     * One reused toast: showToast sets new text on it and shows it again, instead of creating a
     * toast per message.
     */
    private Toast toast;
    String trackInfoShoutcast;
    /**
     * Display rotation recorded in onCreate; it stays -1 when no default display is returned.
     */
    private int displayRotation;
    /**
     * The screen's playlist. The playlist receiver may replace it with the manager's copy, and
     * play requests hand it to the service through a() first.
     */
    Playlist playlist;
    private TextView totalTimeView;
    /**
     * Wraps BlinkRunnable7. The receivers call a() for Paused and b() for the other states, and
     * onStop calls b().
     */
    PeriodicRunner progressIndicator;
    private ImageView backgroundView;
    /**
     * The running track-info task. onDestroy cancels it, and postTrackInfo clears it when a result
     * arrives.
     */
    InfoLoadTask infoLoader;
    /**
     * isNewTrack compares an item's b() value with this; a match skips the metadata fetch and
     * posts empty info instead. It is saved under LastBad7Html.
     */
    volatile String lastBadHtml;
    /**
     * Item whose info dialog 3 is loading. It is set from the context menu, saved in the bundle as
     * GettingTrackInfo, and cleared when a result or error is posted.
     */
    AudioItem pendingItem;
    TextView currentTimeView;
    private ServiceConnection audioConnection;
    private PlaybackMode streamType;
    /**
     * Cached title view. playTrack and onStop set it to null, so the next setTrackTitle looks it
     * up again, and refreshSeekBar treats null as the cue to set the title from the service.
     */
    private TextView titleView;

    {
        // Runs as part of construction, before onCreate. The two connections and the runnables
        // hold this activity, and every feature flag starts enabled.
        streamType = PlaybackMode.STREAM;
        serviceConnected = false;
        bindRequested = false;
        audioConnection = new PlaybackServiceConnection5(this);
        cacheConnection = new CacheServiceConnection15(this);
        seekUpdater = new ProgressUpdater4(this);
        progressIndicator = new PeriodicRunner(new BlinkRunnable7(this));
        themeIndex = -1;
        ignoreTrackChange = false;
        ringtoneEnabled = true;
        notificationEnabled = true;
        alarmEnabled = true;
        shareEnabled = true;
        shuffleMenuEnabled = true;
        toast = null;
        handler = new Handler();
        displayRotation = -1;
    }

    /**
     * Maps the RingtoneManager type to the word used in toasts. Any value other than
     * TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM throws IllegalArgumentException.
     */
    private String ringtoneTypeName(int i) {
        switch (i) {
            case RingtoneManager.TYPE_RINGTONE:
                return getString(R.string.ringtone);
            case RingtoneManager.TYPE_NOTIFICATION:
                return getString(R.string.notification_sound);
            case RingtoneManager.TYPE_ALARM:
                return getString(R.string.alarm_sound);
            default:
                throw new IllegalArgumentException("Invalid type: " + i);
        }
    }

    private void setAsRingtone(int i, int i2) {
        // The checks run in order: external storage mounted, playlist present, index accepted by
        // e(i), and item.e().b() false, since true gives the live-stream toast. Then, for the
        // ringtone type only, isPhoneIdle. The first failing check shows its own toast and nothing
        // is sent.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AudioItem item;
            if (this.playlist != null) {
                if (this.playlist.e(i)) {
                    item = this.playlist.b(i);
                } else {
                    item = null;
                }
                if (item != null) {
                    if (item.e().b()) {
                        Toast.makeText(
                            this,
                            getString(R.string.unable_to_set_live_stream, new Object[]{
                                ringtoneTypeName(i2)
                            }),
                            Toast.LENGTH_LONG
                        ).show();
                    } else if (!isPhoneIdle() && i2 == RingtoneManager.TYPE_RINGTONE) {
                        // Only TYPE_RINGTONE depends on isPhoneIdle; notification and alarm sounds
                        // skip this check.
                        Toast.makeText(
                            this,
                            R.string.unable_to_set_ringtone_on_wifi,
                            Toast.LENGTH_LONG
                        ).show();
                    } else {
                        // The service gets the item, the playlist's d() folder and the type. Its
                        // outcome comes back as a RINGTONE_SET or ERROR broadcast.
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_ITEM", item);
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.AUDIO_FOLDER", this.playlist.d());
                        intent.putExtra("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_TYPE", i2);
                        startService(intent);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(
                this,
                getString(R.string.unable_to_set_no_external_storage, new Object[]{
                    ringtoneTypeName(i2)
                }),
                Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * False for null and for the value last stored in lastBadHtml. For example, with lastBadHtml
     * null, any non-null s returns true, because equals(null) is false.
     */
    boolean isNewTrack(String s) {
        return s != null && !s.equals(lastBadHtml);
    }

    /**
     * Asks the playlist manager to read Audio108770_playlist.json, with l passed as
     * MAX_AGE_MILLISECS. The reply arrives as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED at the
     * playlist receiver. onCreate passes 0 or 0x5265c00 (86,400,000 ms, one day), and onRestart
     * passes the one-day value.
     */
    private void loadPlaylist(long l) {
        Intent intent = new Intent(
            "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.LOAD",
            null,
            this,
            Audio108770_PlaylistManager.class
        );
        intent.putExtra(
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
            "Audio108770_playlist.json"
        );
        intent.putExtra(
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
            l
        );
        startService(intent);
    }

    /**
     * The first call creates the adapter and later calls hand it the current playlist. It then
     * restores the scroll saved by saveListPosition. A null list view skips everything, including
     * the needsSync handling.
     */
    void updateListAdapter(ListView listview) {
        if (listview != null) {
            PlaylistAdapter playlistadapter;
            SharedPreferences sharedpreferences;
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(
                    this, playlist, R.layout.audio_list_row_audio108770, cacheService));
            } else {
                playlistadapter = (PlaylistAdapter) getListAdapter();
                if (playlistadapter != null) {
                    playlistadapter.a(playlist);
                }
            }
            // getPreferences(0) is this activity's own private file, separate from the
            // AudioActivity file that holds the repeat and shuffle modes. Missing keys restore row
            // 0 at offset 0.
            sharedpreferences = getPreferences(0);
            if (sharedpreferences != null) {
                int j = sharedpreferences.getInt("listIndex", 0);
                int k = sharedpreferences.getInt("listTop", 0);
                getListView().setSelectionFromTop(j, k);
            }
            // A pending sync starts track 0 when the service's D() is true, or when C() is true
            // and the service does not hold this playlist. needsSync is cleared either way, so
            // this runs once per request.
            if (needsSync && playlist != null && audioService != null) {
                boolean flag = playlist.b(audioService.t());
                if (audioService.D() || audioService.C() && !flag) {
                    playTrack(0);
                }
                needsSync = false;
            }
        }
    }

    /**
     * The loader and pending item are cleared before the result is posted, so onSaveInstanceState
     * no longer records a fetch in progress. Without a handler the result is dropped.
     */
    void postTrackInfo(AudioItem audioitem, TrackInfo2 trackinfo2) {
        infoLoader = null;
        pendingItem = null;
        if (handler != null) {
            handler.post(new TrackInfoLoadedRunnable(this, audioitem, trackinfo2));
        }
    }

    // Fills the track info fields from stream metadata, or from the item alone when there is none.
    static void fillTrackInfo(Audio108770 audio, AudioItem item, TrackInfo2 info) {
        // TrackInfo2.a() is compared by identity; it is the same value onPrepareDialog posts for
        // an item matching lastBadHtml. With other info, the title is c() plus a blank line and
        // h() when h() is non-empty. For example, c() "Radio" and h() "Song" give "Radio", two
        // separators, then "Song".
        if (info != null && info != TrackInfo2.a()) {
            String separator = System.getProperty("line.separator");
            if (info.h().length() > 0) {
                audio.trackInfoTitle = item.c() + separator + separator + info.h();
            } else {
                audio.trackInfoTitle = item.c();
            }
            // Five lines joined by the platform line separator: online or offline chosen by c()
            // being non-zero, then the current-listeners text from b() and f(), peak from d(), max
            // from e() and bitrate from g().
            audio.trackInfoShoutcast = new StringBuilder()
                    .append(info.c() != 0
                    ? audio.getString(R.string.metadata_status_online)
                    : audio.getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(audio.getString(R.string.metadata_current_listeners,
                    Integer.valueOf(info.b()), Integer.valueOf(info.f()))).append(separator)
                    .append(audio.getString(R.string.metadata_peak_listeners,
                    Integer.valueOf(info.d()))).append(separator)
                    .append(audio.getString(R.string.metadata_max_listeners,
                    Integer.valueOf(info.e()))).append(separator)
                    .append(audio.getString(R.string.metadata_bitrate,
                    Integer.valueOf(info.g()))).toString();
        } else {
            audio.trackInfoTitle = item.c();
            audio.trackInfoShoutcast = "";
        }
        // Artist, album and year are set empty for every item here, so onPrepareDialog hides those
        // three sections.
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoDescription = item.d();
    }

    // Whether the track has a cached file on disk.
    static boolean isCached(Audio108770 audio, String s) {
        // Without a bound cache service, or with a null or empty key, the result is false and no
        // file is checked.
        return audio.cacheService != null && s != null && s.length() > 0
                && new File(audio.cacheService.e(s)).exists();
    }

    // Hands a reloaded playlist to the audio service, carrying over its current track and player state.
    static void syncServicePlaylist(Audio108770 audio, Playlist newPlaylist) {
        if (audio.audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = audio.audioService.t();
            if (servicePlaylist != null) {
                Playlist.n();
                // If a() says the service's playlist equals the screen's current one, the index
                // carry-over is skipped. Otherwise, when b(newPlaylist) is false the method
                // returns without handing anything to the service.
                if (!servicePlaylist.a((Object) audio.playlist)) {
                    if (!servicePlaylist.b(newPlaylist)) {
                        return;
                    }
                    // Starts from the service playlist's j(). When that is -1, or its item differs
                    // from the service's z() by AudioItem.a, newPlaylist is searched for z() by
                    // the item, then by z().b(). The result is -1 when neither search finds it or
                    // z() is null.
                    int index = servicePlaylist.j();
                    if (index == -1 || !AudioItem.a(servicePlaylist.b(index), audio.audioService.z())) {
                        AudioItem audioitem = audio.audioService.z();
                        if (audioitem != null) {
                            index = newPlaylist.a(audioitem);
                            if (index == -1) {
                                index = newPlaylist.a(audioitem.b());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    // e(index) guards the c() call, so -1 or any index newPlaylist rejects leaves
                    // its own position unchanged.
                    if (newPlaylist.e(index)) {
                        newPlaylist.c(index);
                    }
                }
                // Every path that reaches here with a service playlist passes the service's u() to
                // newPlaylist.
                newPlaylist.a(audio.audioService.u());
            }
            // Also reached when the service held no playlist, so the first hand-over needs no
            // matching.
            audio.audioService.a(newPlaylist);
            audio.audioService.b();
        }
    }

    /**
     * Only SHUFFLE shows the on drawable; SEQUENTIAL and any other order show off. A missing
     * indicator view changes nothing.
     */
    void updateShuffleIndicator(PlayOrder playorder) {
        ImageView imageview;
        imageview = (ImageView) findViewById(R.id.indicator_shuffle);
        if (imageview != null)
            switch (playorder) {
                case SEQUENTIAL:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
    }

    /**
     * Applies the order to the screen's playlist and to the service's playlist, calling m() on
     * each for SHUFFLE. The name is stored under PLAYLIST_MODE, and s is shown as a toast when
     * non-empty. The menu passes null, so only the indicator box toggle shows a message.
     */
    private void setPlaylistMode(PlayOrder playorder, String s) {
        Playlist a1;
        SharedPreferences sharedpreferences;
        if (playlist != null) {
            playlist.a(playorder);
            if (playorder == PlayOrder.SHUFFLE) {
                playlist.m();
            }
        }
        a1 = null;
        if (audioService != null) {
            a1 = audioService.t();
        }
        if (a1 != null) {
            a1.a(playorder);
            if (playorder == PlayOrder.SHUFFLE) {
                boolean flag = false;
                if (a1 != null && playlist != null)
                    flag = a1.c(playlist);
                // The service's copy gets m() only when c(playlist) is false for it; with no
                // screen playlist, flag stays false and m() runs.
                if (!flag)
                    a1.m();
            }
        }
        updateShuffleIndicator(playorder);
        // getPlaylistMode reads this key first, so the stored name sets the order on the next
        // start and in every menu check.
        sharedpreferences = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if (sharedpreferences != null) {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", playorder.name());
                editor.commit();
            }
        }
        if (s != null && s.length() > 0)
            showToast(s);
    }

    /**
     * One drawable per repeat mode; a mode outside the three shows off.
     */
    void updateRepeatIndicator(RepeatMode repeatmode) {
        ImageView imageview;
        imageview = (ImageView) findViewById(R.id.indicator_repeat);
        if (imageview != null)
            switch (repeatmode) {
                case OFF:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    imageview.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
    }

    /**
     * Unlike setPlaylistMode, the mode goes to the service itself through a(), and separately to
     * the screen's playlist. The name is stored under REPEAT_MODE, which getRepeatMode reads
     * first.
     */
    private void setRepeatMode(RepeatMode repeatmode, String s) {
        SharedPreferences sharedpreferences;
        if (audioService != null)
            audioService.a(repeatmode);
        if (playlist != null)
            playlist.a(repeatmode);
        updateRepeatIndicator(repeatmode);
        sharedpreferences = getSharedPreferences("com.mivorio.dev530702.app559216.AudioActivity", 0);
        if (sharedpreferences != null) {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatmode.name());
                editor.commit();
            }
        }
        if (s != null && s.length() > 0)
            showToast(s);
    }

    /**
     * flag asks for the playing look, but it only shows when this playlist is the one the service
     * holds. Then play is GONE (8) and pause VISIBLE (0); otherwise it is the reverse. For
     * example, flag true while the service plays another playlist still shows play.
     */
    void updatePlayPauseButtons(boolean flag) {
        boolean flag1 = false;
        if (flag && isPlayingPlaylist()) {
            flag1 = true;
        }
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (flag1) {
                playButton.setVisibility(8);
            } else {
                playButton.setVisibility(0);
            }
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (flag1) {
                pauseButton.setVisibility(0);
            } else {
                pauseButton.setVisibility(8);
            }
        }
    }

    /**
     * Marks i in the playlist with c(), then reads the item from the list adapter at the same
     * index. An adapter must be set, and its rows must line up with playlist indexes. With an item
     * and a service, the playlist is handed over and a start intent carries TRACK_INDEX i.
     */
    void playTrack(int i) {
        if (playlist != null) {
            playlist.c(i);
        }
        AudioItem audioitem = (AudioItem) getListAdapter().getItem(i);
        if (audioitem != null && audioService != null) {
            audioService.a(playlist);
            audioService.b();
            audioService.c(false);
            Intent intent = new Intent(audioService.e(), null, this, audioService.getClass());
            intent.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", i);
            startService(intent);
            // Clearing titleView makes the next refreshSeekBar set the title from the service's
            // x().
            titleView = null;
            // Before the connection exists, the same intent binds with BIND_AUTO_CREATE and
            // bindRequested blocks a second bind in onStart. Once connected, the seek bar is
            // refreshed instead.
            if (!serviceConnected) {
                bindRequested = true;
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                refreshSeekBar();
            }
        }
    }

    /**
     * Null or empty text is ignored. Otherwise the shared toast gets the new text, so a quick
     * second message replaces the first.
     */
    private void showToast(String s) {
        if (s != null && s.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(s);
                toast.show();
            }
        }
    }

    /**
     * The view is looked up once and cached; without a time_total view the text is dropped.
     */
    private void setTotalTime(String s) {
        if (totalTimeView == null) {
            totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(s);
        }
    }

    /**
     * The audio receiver and refreshSeekBar set the clock through this. Without a time_current
     * view the text is dropped.
     */
    final void setCurrentTime(String s) {
        if (currentTimeView == null) {
            currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(s);
        }
    }

    /**
     * Asks the playlist manager to rebuild the list from the resource arrays and save the result.
     * The template goes through the static Audio108770_PlaylistManager.setCurrentPlaylist() before the intent
     * starts. The spinner stays until PLAYLIST_EXPANDED or ERROR_EXPANDING hides it.
     */
    final void expandPlaylist() {
        Intent intent = new Intent(
            "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.EXPAND",
            null,
            getApplicationContext(),
            Audio108770_PlaylistManager.class
        );
        // The template takes the stored shuffle and repeat modes and this class's name. A null
        // result shows a toast and refreshes the list with whatever playlist is already set.
        Playlist playlist1 = new PlaylistExpander(this).b("Audio108770/playlist_559216_530702_108770").a(PlaylistLoadMode.AUTOMATIC).a(getPlaylistMode()).a(getRepeatMode()).a(getClass().getName()).e();
        if (playlist1 != null) {
            Audio108770_PlaylistManager.setCurrentPlaylist(playlist1);
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID",
                R.array.Audio108770_track_files);
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID",
                R.array.Audio108770_track_titles);
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                R.array.Audio108770_track_descriptions);
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                R.array.Audio108770_track_types);
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
                "Audio108770_playlist.json");
            intent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                true);
            startService(intent);
            // The spinner goes up after startService. If the menu is not built yet,
            // showRefreshProgress keeps the request in progressWanted.
            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListAdapter(getListView());
        }
    }

    final void setTrackTitle(String s) {
        // statusText is stored even when no title view exists, so the no_track checks and the
        // saved bundle still see the current text.
        statusText = s;
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.track_title);
        }
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    /**
     * The stored name wins, with OFF as the default when the key is absent. Enum.valueOf throws on
     * a stored name that is no RepeatMode and never returns null, so the fallback below runs only
     * if getSharedPreferences returns null.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatmode = null;
        SharedPreferences sharedpreferences = getSharedPreferences(
            "com.mivorio.dev530702.app559216.AudioActivity", 0);
        if (sharedpreferences != null) {
            repeatmode = RepeatMode.valueOf(sharedpreferences.getString(
                "REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (repeatmode == null) {
            if (playlist != null)
                repeatmode = playlist.g();
            else if (audioService != null)
                repeatmode = audioService.I();
            else
                repeatmode = RepeatMode.OFF;
        }
        return repeatmode;
    }

    /**
     * Same order as getRepeatMode: the stored PLAYLIST_MODE name, SEQUENTIAL when absent, and the
     * playlist or service values only when no preferences object is returned.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder playorder = null;
        SharedPreferences sharedpreferences = getSharedPreferences(
            "com.mivorio.dev530702.app559216.AudioActivity", 0);
        if (sharedpreferences != null)
            playorder = PlayOrder.valueOf(sharedpreferences.getString(
                "PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        if (playorder == null) {
            if (playlist != null)
                playorder = playlist.e();
            else if (audioService != null)
                playorder = audioService.H();
            else
                playorder = PlayOrder.SEQUENTIAL;
        }
        return playorder;
    }

    /**
     * Stores the first visible row and its top pixel offset, which updateListAdapter passes to
     * setSelectionFromTop. For example, row 5 scrolled 12 px up saves 5 and -12. With a playlist,
     * its h() name and j() index go under playerState and currentTrack.
     */
    private void saveListPosition() {
        int i = getListView().getFirstVisiblePosition();
        int j;
        SharedPreferences sharedpreferences;
        View childView = getListView().getChildAt(0);
        // An empty list has no child view, so the offset is 0.
        if (childView == null) {
            j = 0;
        } else {
            j = childView.getTop();
        }
        sharedpreferences = getPreferences(0);
        if (sharedpreferences != null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            if (editor != null) {
                editor.putInt("listIndex", i);
                editor.putInt("listTop", j);
                if (playlist != null) {
                    editor.putString("playerState", playlist.h().name());
                    editor.putInt("currentTrack", playlist.j());
                }
                editor.commit();
            }
        }
    }

    /**
     * Both the service and the playlist must exist, and playlist.b(service.t()) must hold. The
     * receivers, the buttons and refreshSeekBar use this to decide whether service events apply to
     * this screen.
     */
    final boolean isPlayingPlaylist() {
        return audioService != null && playlist != null && playlist.b(audioService.t());
    }

    /**
     * True when no TelephonyManager is returned or the phone type is anything but PHONE_TYPE_NONE.
     * The ringtone menu entry and the ringtone action are gated on it.
     */
    private boolean isPhoneIdle() {
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService("phone");
        return telephonymanager == null || telephonymanager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * When the service's E() is true, the text is listening_to around x() (skipped when x() is
     * empty or no_track), followed by a space and z().b() when z().j() is true. Otherwise, with a
     * current track (j() not -1), it uses buildTitle of the playlist's i().
     */
    private Intent buildShareIntent() {
        String s = "";
        if (audioService != null && audioService.E()) {
            String s1 = audioService.x();
            if (s1 != null && s1.length() > 0 && !s1.equals(getString(R.string.no_track))) {
                s = getString(R.string.listening_to, new Object[] {
                    s1
                });
            }
            AudioItem audioitem = audioService.z();
            if (audioitem != null && audioitem.j()) {
                if (s.length() > 0) {
                    s = s + " ";
                }
                s = s + audioitem.b();
            }
        } else if (playlist != null && playlist.j() != -1) {
            s = buildTitle(playlist.i());
        }
        // An empty text is replaced by listening_to filled with ActionBarHelper.a(this,
        // themeIndex).
        String s9 = s.length() == 0 ? getString(R.string.listening_to, new Object[] {
            ActionBarHelper.a(this, themeIndex)
        }) : s;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", s9);
        return intent;
    }

    /**
     * Without a refresh item, progressWanted records the request, and onCreateOptionsMenu calls
     * back here once the item exists.
     */
    private void showRefreshProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressWanted = false;
        } else {
            progressWanted = true;
        }
    }

    /**
     * Clears both the action view and any deferred request, so a later menu build does not bring
     * the spinner back.
     */
    final void hideRefreshProgress() {
        if (refreshItem != null)
            refreshItem.setActionView(null);
        progressWanted = false;
    }

    /**
     * Looks the bar up afresh each time and disables it unless this playlist is the one playing.
     * When E() is true, max and total come from G() and the position from A(), with -1 shown as
     * 0:00. The title is set from x() only if no title view is cached. While B() is true,
     * seekUpdater is posted one second later.
     */
    final void refreshSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService == null || !isPlayingPlaylist()) {
                seekBar.setEnabled(false);
                return;
            }
            seekBar.setEnabled(true);
            if (audioService.E()) {
                seekBar.setMax(audioService.G());
                if (titleView == null)
                    setTrackTitle(audioService.x());
                int k = audioService.A();
                if (k != -1) {
                    seekBar.setProgress(k);
                    setCurrentTime(TimeFormatter.a(k));
                } else {
                    seekBar.setProgress(0);
                    setCurrentTime("0:00");
                }
                k = audioService.G();
                if (k != -1)
                    setTotalTime(TimeFormatter.a(k));
                else
                    setTotalTime("0:00");
                if (audioService.B())
                    seekBar.postDelayed(seekUpdater, 1000L);
            } else {
                seekBar.setProgress(0);
            }
            // The listener is attached on each refresh, and the button look follows the service's
            // B().
            seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener22(this));
            updatePlayPauseButtons(audioService.B());
        }
    }

    /**
     * The playlist goes through the manager's static slot before startService, because the intent
     * itself carries only the file name. The manager's PLAYLIST_SAVED reply needs no work in the
     * receiver.
     */
    final void savePlaylist() {
        Intent intent = new Intent(
            "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.SAVE",
            null,
            this,
            Audio108770_PlaylistManager.class
        );
        intent.putExtra(
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
            "Audio108770_playlist.json");
        Audio108770_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.g(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int i = view.getId();
            // play hands the playlist to the service and starts it at the playlist's j() index, or
            // at 0 without a playlist. pause and stop only send the service's f() and g() actions.
            if (i == R.id.play) {
                if (audioService != null) {
                    audioService.a(playlist);
                    audioService.b();
                    Intent intent15 = new Intent(audioService.e(), null, this, audioService.getClass());
                    int j5;
                    if (playlist != null) {
                        j5 = playlist.j();
                    } else {
                        j5 = 0;
                    }

                    intent15.putExtra("com.mivorio.dev530702.app559216.extra.TRACK_INDEX", j5);
                    intent15.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
                    startService(intent15);
                }
            } else if (i == R.id.pause) {
                if (audioService != null) {
                    Intent intent14 = new Intent(audioService.f(), null, this, audioService.getClass());
                    startService(intent14);
                }
            } else if (i == R.id.stop) {
                if (audioService != null) {
                    Intent intent13 = new Intent(audioService.g(), null, this, audioService.getClass());
                    startService(intent13);
                }
            } else if (i == R.id.prev) {
                // prev and next go to the service only when it holds this playlist. Otherwise they
                // move the playlist itself with l() or a(AdvanceMode.MANUAL) and redraw the rows.
                // Without a playlist, a toast is shown.
                if (isPlayingPlaylist()) {
                    Intent intent12 = new Intent(audioService.i(), null, this, audioService.getClass());
                    startService(intent12);
                } else if (playlist != null) {
                    playlist.l();
                    BaseAdapter baseadapter = (BaseAdapter) getListAdapter();
                    if (baseadapter != null) {
                        baseadapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (i == R.id.next) {
                if (isPlayingPlaylist()) {
                    Intent intent11 = new Intent(audioService.h(), null, this, audioService.getClass());
                    startService(intent11);
                } else if (playlist != null) {
                    playlist.a(AdvanceMode.MANUAL);
                    BaseAdapter baseadapter1 = (BaseAdapter) getListAdapter();
                    if (baseadapter1 != null) {
                        baseadapter1.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (i == R.id.indicator_shuffle_box) {
                // Any order other than SEQUENTIAL counts as on, so a click switches it to
                // SEQUENTIAL.
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                } else {
                    setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            } else if (i == R.id.indicator_repeat_box) {
                // Cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, each step with its toast.
                RepeatMode repeatmode = getRepeatMode();
                switch (repeatmode) {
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

    @Override
    public boolean onContextItemSelected(android.view.MenuItem menuitem) {
        // Item ids are raw list positions and group ids select the action; adding listOffset gives
        // the playlist index. Groups 1, 2 and 3 map to RingtoneManager types 1, 2 and 4, each
        // behind its flag. An id of -1 or an unknown group falls back to the default handler, and
        // a handled item returns true.
        int i = menuitem.getItemId();
        boolean flag = true;
        if (i != -1) {
            int j = i + listOffset;
            switch (menuitem.getGroupId()) {
                case 1:
                    if (ringtoneEnabled) {
                        setAsRingtone(j, 1);
                    }
                    break;
                case 2:
                    if (notificationEnabled) {
                        setAsRingtone(j, 2);
                    }
                    break;
                case 3:
                    if (alarmEnabled) {
                        setAsRingtone(j, 4);
                    }
                    break;
                case 4:
                    // Shares buildTitle's text for the item as plain text. A missing playlist or
                    // item shows a toast and starts nothing.
                    if (shareEnabled) {
                        Object obj = null;
                        if (playlist != null) {
                            AudioItem audioitem = playlist.b(j);
                            if (audioitem != null) {
                                String s = buildTitle(audioitem);
                                if (s.length() == 0) {
                                    s = getString(R.string.listening_to, new Object[] {
                                        ActionBarHelper.a(this, themeIndex)
                                    });
                                }
                                obj = new Intent("android.intent.action.SEND");
                                ((Intent) (obj)).setType("text/plain");
                                ((Intent) (obj)).putExtra("android.intent.extra.TEXT", s);
                            } else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }
                        if (obj != null) {
                            startActivity(((Intent) (obj)));
                        }
                    }
                    break;
                // Groups 11 and 12 both download the item's b() only when l() is true and e().b()
                // is false; 11 sets AUTOPLAY true and 12 false. Without a bound cache service, the
                // request goes out as a DOWNLOAD intent that starts the service.
                case 11:
                    if (playlist != null) {
                        AudioItem audioitem1 = playlist.b(j);
                        if (audioitem1 != null && audioitem1.l() && !audioitem1.e().b()) {
                            if (cacheService != null) {
                                cacheService.a(audioitem1.b(), false, true);
                            } else {
                                Intent intent10 = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                intent10.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioitem1.b());
                                intent10.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", true);
                                startService(intent10);
                            }
                        }
                    }
                    break;
                case 12:
                    if (playlist != null) {
                        AudioItem audioitem2 = playlist.b(j);
                        if (audioitem2 != null && audioitem2.l() && !audioitem2.e().b()) {
                            if (cacheService != null) {
                                cacheService.a(audioitem2.b(), false, false);
                            } else {
                                Intent intent9 = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                intent9.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioitem2.b());
                                intent9.putExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
                                startService(intent9);
                            }
                        }
                    }
                    break;
                // Group 13 passes the item's b() to the cache service's j(), and only while that
                // service is bound.
                case 13:
                    if (playlist != null && cacheService != null) {
                        AudioItem audioitem3 = playlist.b(j);
                        if (audioitem3 != null) {
                            cacheService.j(audioitem3.b());
                        }
                    }
                    break;
                // Groups 17 and 16 act only when the service holds this playlist and d(j) is true.
                // Both call b() and c(false), then send the g() or the f() action.
                case 17:
                    if (audioService != null && playlist != null
                            && playlist.b(audioService.t()) && playlist.d(j)) {
                        audioService.b();
                        audioService.c(false);
                        Intent intent8 = new Intent(audioService.g(), null, this, audioService.getClass());
                        startService(intent8);
                    }
                    break;
                case 16:
                    if (audioService != null && playlist != null
                            && playlist.b(audioService.t()) && playlist.d(j)) {
                        audioService.b();
                        audioService.c(false);
                        Intent intent7 = new Intent(audioService.f(), null, this, audioService.getClass());
                        startService(intent7);
                    }
                    break;
                // Groups 15 and 14 both play the track at the playlist index.
                case 15:
                    playTrack(j);
                    break;
                case 14:
                    playTrack(j);
                    break;
                // Group 18: when this playlist is playing and d(j) holds, the service first gets
                // b(), c(false) and a(0). In either branch a bound cache service gets
                // a(playlist.a(j), 0). The rows redraw unless nothing was sent.
                case 18:
                    if (audioService != null && playlist != null) {
                        boolean flag9;
                        if (playlist.b(audioService.t()) && playlist.d(j)) {
                            audioService.b();
                            audioService.c(false);
                            audioService.a(0);
                            if (cacheService != null) {
                                cacheService.a(playlist.a(j), 0);
                            }
                            flag9 = true;
                        } else if (cacheService != null) {
                            cacheService.a(playlist.a(j), 0);
                            flag9 = true;
                        } else {
                            flag9 = false;
                        }
                        if (flag9) {
                            BaseAdapter baseadapter8 = (BaseAdapter) getListAdapter();
                            if (baseadapter8 != null) {
                                baseadapter8.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // Group 19 passes the item's b() to the bound cache service's k(), or sends a
                // DELETE intent when the service is not bound.
                case 19:
                    if (playlist != null) {
                        AudioItem audioitem4 = playlist.b(j);
                        if (audioitem4 != null) {
                            if (cacheService != null) {
                                cacheService.k(audioitem4.b());
                            } else {
                                Intent intent6 = new Intent("com.mivorio.dev530702.app559216.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                                intent6.putExtra("com.mivorio.dev530702.app559216.extra.FROM_URI", audioitem4.b());
                                startService(intent6);
                            }
                        }
                    }
                    break;
                // Group 6 opens progress dialog 3; onPrepareDialog reads pendingItem to start the
                // info fetch.
                case 6:
                    if (playlist != null) {
                        AudioItem audioitem5 = playlist.b(j);
                        if (audioitem5 != null) {
                            audioitem5.e().b();
                            pendingItem = audioitem5;
                            showDialog(3);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuitem);
            }
        } else {
            return super.onContextItemSelected(menuitem);
        }
        return flag;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.audio_list);
        // The controls come from a stub. A stub that inflates to nothing is hidden. The title
        // colour is set from a fixed string, and a parse failure keeps the layout's colour.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            stub.setInflatedId(-1);
            View view = stub.inflate();
            if (view == null) {
                stub.setVisibility(8);
            } else {
                TextView textview45 = (TextView) view.findViewById(R.id.track_title);
                if (textview45 != null) {
                    try {
                        textview45.setTextColor(ColorParser.a("#bebebe"));
                    }
                    catch (IllegalArgumentException _ex) {
                    }
                }
            }
        }
        // The play and pause buttons are cached here for updatePlayPauseButtons. Each control that
        // exists routes its clicks to onClick.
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
        ImageButton imagebutton = (ImageButton) findViewById(R.id.prev);
        if (imagebutton != null) {
            imagebutton.setOnClickListener(this);
        }
        ImageButton imagebutton1 = (ImageButton) findViewById(R.id.next);
        if (imagebutton1 != null) {
            imagebutton1.setOnClickListener(this);
        }
        View view1 = findViewById(R.id.indicator_shuffle_box);
        if (view1 != null) {
            view1.setOnClickListener(this);
        }
        View view2 = findViewById(R.id.indicator_repeat_box);
        if (view2 != null) {
            view2.setOnClickListener(this);
        }
        // themeIndex is read once per instance, then used for the action bar's theme and the
        // home-as-up setting for the classic style.
        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.a((Context) this);
        }
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            boolean flag = false;
            boolean flag1 = themeHelper.shouldUseHomeAsUp(this, "classic");
            ActionBarHelper.a(actionbar, flag, flag1);
            ActionBarHelper.a(this, actionbar, themeIndex);
        }
        ListView listview = getListView();
        // Long presses on rows open onCreateContextMenu.
        registerForContextMenu(listview);
        View view3 = findViewById(R.id.background_frosting);
        if (view3 != null) {
            view3.setBackgroundColor(0x7f333333);
        }
        boolean flag2;
        // On re-creation, the bundle restores the info dialog state, the title text, the spinner
        // request and expandability. flag2 records that a track-info dialog was showing or
        // loading.
        if (bundle != null) {
            showingTrackInfo = bundle.getBoolean("ShowingTrackInfo");
            lastBadHtml = bundle.getString("LastBad7Html");
            (new StringBuilder("got mLastBad7Html: ")).append(lastBadHtml);
            pendingItem = (AudioItem) bundle.getParcelable("GettingTrackInfo");
            flag2 = pendingItem != null || showingTrackInfo;
            trackInfoTitle = bundle.getString("TrackInfoTitle");
            trackInfoAlbum = bundle.getString("TrackInfoAlbum");
            trackInfoArtist = bundle.getString("TrackInfoArtist");
            trackInfoYear = bundle.getString("TrackInfoYear");
            trackInfoShoutcast = bundle.getString("TrackInfoShoutcast");
            trackInfoDescription = bundle.getString("TrackInfoDescription");
            trackInfoScrollY = bundle.getInt("TrackInfoScrollY", 0);
            statusText = bundle.getString("StatusText");
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            progressWanted = bundle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = bundle.getBoolean("NeedRefreshAction");
            playlistExpandable = bundle.getBoolean("PlaylistIsExpandable");
        } else {
            flag2 = false;
        }
        // needsSync starts false on every creation, whatever state came before.
        needsSync = false;
        // When the manager is neither loading nor expanding, the list is loaded or built now. Otherwise a fresh
        // start only recomputes expandability, and the spinner shows while it expands.
        if (!Audio108770_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.a(this, R.array.Audio108770_track_types, R.array.Audio108770_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                long l = 0L;
                if (!showingTrackInfo) {
                    // Max age is 0 while a track-info dialog was showing or loading, otherwise
                    // 0x5265c00. A fresh start therefore passes 86,400,000 ms, and re-creation
                    // with a pending item passes 0.
                    l = !flag2 ? 0x5265c00L : 0L;
                }
                loadPlaylist(l);
            } else {
                // A non-expandable list is built directly from the four resource arrays and shown
                // at once, without the manager.
                playlist = (new PlaylistExpander(this)).b("Audio108770/playlist_559216_530702_108770").a(this, R.array.Audio108770_track_files, R.array.Audio108770_track_titles, R.array.Audio108770_track_descriptions, R.array.Audio108770_track_types).a(PlaylistLoadMode.AUTOMATIC).a(getPlaylistMode()).a(getRepeatMode()).a(getClass().getName()).e();
                updateListAdapter(listview);
            }
        } else {
            if (bundle == null) {
                playlistExpandable = Playlist.a(this, R.array.Audio108770_track_types, R.array.Audio108770_track_files);
                needRefreshAction = playlistExpandable;
            }
            if (Audio108770_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.a(this, (LinearLayout) findViewById(R.id.contentLayout));
        AnalyticsHelper.a(this);
        // Rotation is recorded at creation; a null default display leaves it at -1.
        Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        if (display != null) {
            displayRotation = display.getRotation();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        // Menu items use the raw list position as id and the group as action;
        // onContextItemSelected adds listOffset back. Positions the playlist rejects through e()
        // get no entries. Track info needs a non-null item, and the ringtone entry also needs
        // isPhoneIdle.
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo) contextmenuinfo;
        int j = listOffset + adaptercontextmenuinfo.position;
        if (playlist != null && playlist.e(j)) {
            AudioItem audioitem = playlist.b(j);
            if (audioitem != null) {
                contextmenu.setHeaderTitle(audioitem.c());
                contextmenu.add(6, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_track_info);
            } else {
                contextmenu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            if (ringtoneEnabled && isPhoneIdle())
                contextmenu.add(1, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_ringtone);
            if (notificationEnabled)
                contextmenu.add(2, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_notification_sound);
            if (alarmEnabled)
                contextmenu.add(3, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_alarm_sound);
            if (shareEnabled)
                contextmenu.add(4, adaptercontextmenuinfo.position, 0, R.string.audio_context_menu_share);
        }
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        // Dialog ids: 0 is the about dialog; 2 is track info, whose view is kept in trackInfoView
        // for onPrepareDialog; 3 is an indeterminate progress dialog while info loads, and
        // cancelling it goes to CancelTaskListener4.
        Dialog dialog = null;
        switch (i) {
            case 2:
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                dialog = (new AlertDialog.Builder(this)).setTitle(R.string.track_info_dialog_title).setView(trackInfoView).setPositiveButton(android.R.string.ok, new ClickFlagListener(this)).setOnCancelListener(new DismissFlagListener(this)).create();
                break;

            case 0:
                dialog = AboutDialogFactory.createAboutDialog(this);
                break;

            case 3:
                ProgressDialog progressdialog = new ProgressDialog(this);
                progressdialog.setMessage(getString(R.string.getting_track_info));
                progressdialog.setIndeterminate(true);
                progressdialog.setOnCancelListener(new CancelTaskListener4(this));
                dialog = progressdialog;
                break;

            default:
                dialog = super.onCreateDialog(i);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = getSupportMenuInflater();
        menuinflater.inflate(R.menu.audio_list_options_menu, menu);
        // shuffleMenuEnabled decides whether the share item stays. When it does, its provider gets
        // share_history.xml and a share intent built now, so the text matches the moment the menu
        // was created.
        if (shuffleMenuEnabled) {
            MenuItem menuitem = menu.findItem(R.id.share);
            if (menuitem != null) {
                ShareActionProvider shareactionprovider = (ShareActionProvider) menuitem.getActionProvider();
                if (shareactionprovider != null) {
                    shareactionprovider.a("share_history.xml");
                    shareactionprovider.a(buildShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        menuinflater.inflate(R.menu.default_options_menu, menu);
        // The refresh item is kept only when needRefreshAction is set, and a deferred spinner
        // request is replayed now that the item exists.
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
    protected void onDestroy() {
        ActivityHooks.f(this);
        super.onDestroy();
        AudioService audioservice = audioService;
        // A running info task is cancelled and the service and background references are dropped.
        // The audio service was already unbound in onStop.
        if (infoLoader != null) {
            infoLoader.cancel(true);
            infoLoader = null;
        }
        pendingItem = null;
        audioService = null;
        if (backgroundView != null) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundDrawable(null);
            backgroundView = null;
        }
    }

    @Override
    protected void onListItemClick(ListView listview, View view, int i, long l) {
        // An index that is negative after adding listOffset is ignored; otherwise the row plays.
        int j = i + listOffset;
        if (j >= 0) {
            playTrack(j);
        }
        super.onListItemClick(listview, view, i, l);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean flag = true;
        // true means handled; false goes on to ActionBarHelper.a and then the default handler.
        // Refresh saves the scroll position first, so updateListAdapter can restore it when the
        // expanded list arrives.
        switch (menuitem.getItemId()) {
            default:
                flag = false;
                break;

            case R.id.stop:
                if (audioService != null) {
                    Intent intent1 = new Intent(audioService.g(), null, this, audioService.getClass());
                    startService(intent1);
                }
                break;

            case R.id.refresh:
                saveListPosition();
                expandPlaylist();
                break;

            case R.id.share:
                startActivity(buildShareIntent());
                break;

            case R.id.shuffle_mode_on:
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                flag = false;
                break;

            case R.id.shuffle_mode_off:
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                flag = false;
                break;

            case R.id.repeat_mode_off:
                flag = false;
                // The repeat items need a playlist; without one they are left to the fallback
                // handlers.
                if (playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    flag = true;
                }
                break;

            case R.id.repeat_mode_single:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                } else {
                    flag = false;
                }
                break;

            case R.id.repeat_mode_all:
                flag = false;
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    flag = true;
                }
                break;

            case R.id.goto_current_track:
                if (playlist != null) {
                    AudioService audioservice = audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                break;
        }
        return flag || ActionBarHelper.a(this, menuitem) || super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPause() {
        ActivityHooks.d(this);
        super.onPause();
        // Scroll position and current track are saved on each pause, so the next updateListAdapter
        // returns to the same row.
        saveListPosition();
        retainingConfig = false;
    }

    @Override
    protected void onPrepareDialog(int i, Dialog dialog) {
        super.onPrepareDialog(i, dialog);
        if (i != 2) {
            // Dialog 3 starts the fetch for pendingItem. Items with e().b() true use
            // MetadataFetchTask on b(), unless b() matches lastBadHtml, in which case empty info
            // is posted at once. Other items use MetadataTask on an asset when i() is true, else
            // StreamLoadTask on b(). With no pending item, TrackInfoErrorRunnable7 is posted.
            if (i == 3) {
                AudioItem audioitem = pendingItem;
                if (audioitem != null) {
                    if (audioitem.e().b()) {
                        if (isNewTrack(audioitem.b())) {
                            pendingItem = audioitem;
                            PlaybackListener playbacklistener = new PlaybackListener(this, audioitem);
                            MetadataFetchTask fetchTask = new MetadataFetchTask(playbacklistener);
                            infoLoader = fetchTask;
                            fetchTask.execute(new String[] {
                                audioitem.b()
                            });
                        } else {
                            postTrackInfo(audioitem, TrackInfo2.a());
                        }
                    } else {
                        pendingItem = audioitem;
                        TrackInfoCallback9 trackinfocallback9 = new TrackInfoCallback9(this, audioitem);
                        if (audioitem.i()) {
                            MetadataTask metadataTask = new MetadataTask(trackinfocallback9);
                            infoLoader = metadataTask;
                            try {
                                String s = audioitem.b();
                                // The asset path is the playlist's d() folder, a slash and b()
                                // when the folder is non-empty; otherwise it is b() alone. For
                                // example, folder "tracks" and b() "a.mp3" give "tracks/a.mp3".
                                String folder = playlist != null ? playlist.d() : null;
                                String path = folder != null && !"".equals(folder) ? folder + "/" + s : s;
                                metadataTask.execute(new AssetFileDescriptor[] {
                                    getAssets().openFd(path)
                                });
                            } catch (IOException e) {
                                // A missing asset clears the loader and pending item and posts
                                // TrackInfoRunnable3 instead of a result.
                                e.printStackTrace();
                                infoLoader = null;
                                pendingItem = null;
                                if (handler != null) {
                                    handler.post(new TrackInfoRunnable3(this, audioitem));
                                }
                            }
                        } else {
                            StreamLoadTask streamTask = new StreamLoadTask(trackinfocallback9);
                            infoLoader = streamTask;
                            streamTask.execute(new String[] {
                                audioitem.b()
                            });
                        }
                    }
                } else if (handler != null) {
                    handler.post(new TrackInfoErrorRunnable7(this));
                }
            }
        } else if (showingTrackInfo && trackInfoView != null) {
            // Dialog 2 fills from the trackInfo fields. For each section, null or empty text hides
            // the heading, rule and text (GONE, 8); otherwise all three show (VISIBLE, 0). A
            // missing title shows track_has_no_title instead of hiding.
            TextView textview = (TextView) trackInfoView.findViewById(R.id.title_text);
            if (textview != null) {
                if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                    textview.setText(trackInfoTitle);
                } else {
                    textview.setText(getString(R.string.track_has_no_title));
                }
            }
            View view = trackInfoView.findViewById(R.id.artist_heading);
            View view1 = trackInfoView.findViewById(R.id.artist_line);
            TextView textview1 = (TextView) trackInfoView.findViewById(R.id.artist_text);
            if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                if (view != null) {
                    view.setVisibility(0);
                }
                if (view1 != null) {
                    view1.setVisibility(0);
                }
                if (textview1 != null) {
                    textview1.setText(trackInfoArtist);
                    textview1.setVisibility(0);
                }
            } else {
                if (view != null) {
                    view.setVisibility(8);
                }
                if (view1 != null) {
                    view1.setVisibility(8);
                }
                if (textview1 != null) {
                    textview1.setVisibility(8);
                }
            }
            View view2 = trackInfoView.findViewById(R.id.album_heading);
            View view3 = trackInfoView.findViewById(R.id.album_line);
            TextView textview2 = (TextView) trackInfoView.findViewById(R.id.album_text);
            if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                if (textview2 != null) {
                    textview2.setText(trackInfoAlbum);
                    textview2.setVisibility(0);
                }
            } else {
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                if (textview2 != null) {
                    textview2.setVisibility(8);
                }
            }
            View view4 = trackInfoView.findViewById(R.id.year_heading);
            View view5 = trackInfoView.findViewById(R.id.year_line);
            TextView textview3 = (TextView) trackInfoView.findViewById(R.id.year_text);
            if (trackInfoYear != null && trackInfoYear.length() > 0) {
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                if (view5 != null) {
                    view5.setVisibility(0);
                }
                if (textview3 != null) {
                    textview3.setText(trackInfoYear);
                    textview3.setVisibility(0);
                }
            } else {
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                if (view5 != null) {
                    view5.setVisibility(8);
                }
                if (textview3 != null) {
                    textview3.setVisibility(8);
                }
            }
            View view6 = trackInfoView.findViewById(R.id.shoutcast_heading);
            View view7 = trackInfoView.findViewById(R.id.shoutcast_line);
            TextView textview4 = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
            if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                if (view6 != null) {
                    view6.setVisibility(0);
                }
                if (view7 != null) {
                    view7.setVisibility(0);
                }
                if (textview4 != null) {
                    textview4.setText(trackInfoShoutcast);
                    textview4.setVisibility(0);
                }
            } else {
                if (view6 != null) {
                    view6.setVisibility(8);
                }
                if (view7 != null) {
                    view7.setVisibility(8);
                }
                if (textview4 != null) {
                    textview4.setVisibility(8);
                }
            }
            View view8 = trackInfoView.findViewById(R.id.description_heading);
            View view9 = trackInfoView.findViewById(R.id.description_line);
            TextView textview5 = (TextView) trackInfoView.findViewById(R.id.description_text);
            if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                if (view8 != null) {
                    view8.setVisibility(0);
                }
                if (view9 != null) {
                    view9.setVisibility(0);
                }
                if (textview5 != null) {
                    textview5.setText(trackInfoDescription);
                    textview5.setVisibility(0);
                    // ScrollToRunnable2 is posted to the scroll view rather than run now, and only
                    // when a description is shown.
                    ScrollView scrollview = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                    if (scrollview != null) {
                        scrollview.post(new ScrollToRunnable2(this, scrollview));
                    }
                }
            } else {
                if (view8 != null) {
                    view8.setVisibility(8);
                }
                if (view9 != null) {
                    view9.setVisibility(8);
                }
                if (textview5 != null) {
                    textview5.setVisibility(8);
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // On each showing of the menu, the submenu item that matches the stored order and repeat
        // mode is checked. Unknown repeat modes map to off.
        MenuItem menuitem = menu.findItem(R.id.shuffle_mode);
        if (menuitem != null) {
            SubMenu submenu = menuitem.getSubMenu();
            if (submenu != null) {
                MenuItem menuitem1;
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
                    menuitem1 = submenu.findItem(R.id.shuffle_mode_off);
                } else {
                    menuitem1 = submenu.findItem(R.id.shuffle_mode_on);
                }
                if (menuitem1 != null) {
                    menuitem1.setChecked(true);
                }
            }
        }
        MenuItem menuitem2 = menu.findItem(R.id.repeat_mode);
        if (menuitem2 != null) {
            SubMenu submenu1 = menuitem2.getSubMenu();
            if (submenu1 != null) {
                RepeatMode repeatmode = getRepeatMode();
                int i = 0;
                switch (repeatmode) {
                    case OFF:
                        i = R.id.repeat_mode_off;
                        break;

                    case ONE_TRACK:
                        i = R.id.repeat_mode_single;
                        break;

                    case ALL_TRACKS:
                        i = R.id.repeat_mode_all;
                        break;

                    default:
                        i = R.id.repeat_mode_off;
                        break;
                }
                MenuItem menuitem3 = submenu1.findItem(i);
                if (menuitem3 != null) {
                    menuitem3.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only expandable playlists refresh. A manager status of EXPANDED rebuilds the list, SAVED
        // reloads the file with the one-day max age, and any other status does nothing.
        if (playlistExpandable) {
            ActivityHooks.c();
            PlaylistStatus playliststatus = Audio108770_PlaylistManager.readStatus(this);
            if (playliststatus == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (playliststatus == PlaylistStatus.SAVED) {
                loadPlaylist(0x5265c00L);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Only kept here; onResume applies it to the list and then clears it.
        listState = bundle.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.e(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Writes everything onCreate reads back, under the same keys. pendingItem is written only
        // when set, so an absent key restores as null. The info scroll offset is read from the
        // live dialog when it is showing.
        super.onSaveInstanceState(bundle);
        listState = getListView().onSaveInstanceState();
        bundle.putParcelable("listState", listState);
        if (pendingItem != null) {
            bundle.putParcelable("GettingTrackInfo", pendingItem);
        }
        bundle.putString("LastBad7Html", lastBadHtml);
        bundle.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && trackInfoView != null) {
            View scrollview = trackInfoView.findViewById(R.id.scrollview);
            if (scrollview != null) {
                trackInfoScrollY = scrollview.getScrollY();
                bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        bundle.putString("TrackInfoTitle", trackInfoTitle);
        bundle.putString("TrackInfoAlbum", trackInfoAlbum);
        bundle.putString("TrackInfoArtist", trackInfoArtist);
        bundle.putString("TrackInfoYear", trackInfoYear);
        bundle.putString("TrackInfoShoutcast", trackInfoShoutcast);
        bundle.putString("TrackInfoDescription", trackInfoDescription);
        bundle.putBoolean("StartProgressWhenActionReady", progressWanted);
        bundle.putBoolean("NeedRefreshAction", needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        bundle.putString("StatusText", statusText);
    }

    @Override
    protected void onStart() {

      super.onStart();
      ActivityHooks.b(this);

      com.actionbarsherlock.app.ActionBar actionbar = getSupportActionBar();
      ActionBarHelper.a(actionbar, themeIndex);
      streamType = PodcastPreferences.a(this);

      // Binds only when neither connected nor already requested, so repeated starts bind once.
      // Flag 1 is BIND_AUTO_CREATE.
      if (!serviceConnected && !bindRequested) {
          bindRequested = true;
          Intent intent = new Intent("com.mivorio.dev530702.app559216.audio.action.START", null, this, com.mivorio.dev530702.app559216.AudioService.class);
          intent.putExtra("com.mivorio.dev530702.app559216.extra.PLAYER_TYPE", 0);
          bindService(intent, audioConnection, 1);
      }

        // Each receiver is created and registered only if none is held. onStop unregisters them
        // and sets them to null, so each start registers a new set.
        if (audioReceiver == null) {
            IntentFilter audioFilter = new IntentFilter("com.mivorio.dev530702.app559216.broadcast.STATE_CHANGED");
            audioFilter.addAction("com.mivorio.dev530702.app559216.broadcast.NOW_PLAYING_TEXT_CHANGED");
            audioFilter.addAction("com.mivorio.dev530702.app559216.broadcast.POSITION_CHANGED");
            audioFilter.addAction("com.mivorio.dev530702.app559216.broadcast.TRACK_CHANGED");
            audioFilter.addAction("com.mivorio.dev530702.app559216.broadcast.ERROR");
            audioFilter.addCategory("android.intent.category.DEFAULT");
            audioReceiver = new Audio108770$AudioServiceReceiver(this);
            if (audioReceiver != null) {
                registerReceiver ( audioReceiver, audioFilter);
            }
        }
        if (ringtoneReceiver == null) {
            IntentFilter intentfilter14 = new IntentFilter("com.mivorio.dev530702.app559216.SetRingtoneService.RINGTONE_SET");
            intentfilter14.addAction("com.mivorio.dev530702.app559216.SetRingtoneService.ERROR");
            intentfilter14.addCategory("android.intent.category.DEFAULT");
            ringtoneReceiver = new Audio108770$SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, intentfilter14);
            }
        }
        if (playlistReceiver == null) {
            IntentFilter intentfilter15 = new IntentFilter("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_LOADED");
            intentfilter15.addAction("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            intentfilter15.addAction("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intentfilter15.addAction("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            intentfilter15.addAction("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.ERROR");
            intentfilter15.addCategory("android.intent.category.DEFAULT");
            playlistReceiver = new Audio108770$PlaylistManagerReceiver(this);
            if (playlistReceiver != null) {
                registerReceiver(playlistReceiver, intentfilter15);
            }
        }
        // The cache service keeps the rows' cache states; its changes start a cache sync.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, 1);
        // This receiver has no constructor argument, so the activity is set on its field before
        // registration.
        if (cacheReceiver == null) {
            IntentFilter cacheFilter = new IntentFilter("com.mivorio.dev530702.app559216.AudioCache.broadcast.STATUS_CHANGE");
            cacheFilter.addAction("com.mivorio.dev530702.app559216.AudioCache.broadcast.DELETED");
            cacheFilter.addCategory("android.intent.category.DEFAULT");
            cacheReceiver = new Audio108770$AudioCacheServiceReceiver();
            cacheReceiver.audioActivity = this;
            registerReceiver(cacheReceiver, cacheFilter);
        }
        // Runs last, so the seek bar matches the service as soon as the screen starts; before the
        // connection it only disables the bar.
        refreshSeekBar();
    }

    // Redraws the rows with the cache service's states, then reconciles them with the two services.
    void startCacheSync() {
        // An earlier sync task is cancelled before a new one starts. The adapter gets the current
        // cacheService first, which is null after onStop.
        if (infoTask != null) {
            infoTask.cancel(true);
        }
        PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        if (adapter != null) {
            adapter.cacheService = cacheService;
            adapter.notifyDataSetChanged();
        }
        infoTask = new CacheSyncTask4();
        infoTask.audioActivity = this;
        infoTask.execute();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Saves an expandable playlist unless the manager is already saving or expanding. It then
        // undoes onStart: it cancels the sync task, unbinds the audio service when a bind was made
        // or requested, unregisters the four receivers and unbinds the cache service.
        if(playlistExpandable && !Audio108770_PlaylistManager.isSavingOrExpanding(this))
            savePlaylist();
        if(infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
        if(serviceConnected || bindRequested) {
            unbindService(audioConnection);
            serviceConnected = false;
            bindRequested = false;
        }
        if(audioReceiver != null) {
            unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if(ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if(playlistReceiver != null) {
            unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }
        if(cacheReceiver != null) {
            unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }
        unbindService(cacheConnection);
        // Views and service references are cleared, so the next onStart looks them up and binds
        // again. progressIndicator.b() and the visible time leave the clock shown.
        serviceBound = false;
        cacheService = null;
        titleView = null;
        seekBar = null;
        progressIndicator.b();
        if (currentTimeView != null) {
            currentTimeView.setVisibility(View.VISIBLE);
        }
        hideRefreshProgress();
        ActivityHooks.c(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService audioservice = audioService;
    }

    /**
     * Builds listening_to text for an item: the c() title, then the non-empty values of f(), g()
     * and h() in parentheses separated by commas, then b() when j() is true. For example, title
     * "Intro" with f() "A" and h() "C" gives "Intro (A, C)". An item without a title uses b(), and
     * a null or empty b() gives empty text.
     */
    private String buildTitle(AudioItem audioitem) {
        String s3;
        if (audioitem != null) {
            String s = audioitem.c();
            if (s != null && s.length() > 0) {
                String as[] = new String[3];
                as[0] = audioitem.f();
                as[1] = audioitem.g();
                as[2] = audioitem.h();
                String s1 = s;
                boolean aflag[] = new boolean[3];
                for (int i = 0; i < as.length; i++) {
                    boolean flag;
                    if (as[i] != null && as[i].length() > 0) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    aflag[i] = flag;
                }

                if (aflag[0] || aflag[1] || aflag[2]) {
                    s1 = (new StringBuilder(String.valueOf(s1))).append(" (").toString();
                    boolean flag1 = aflag[0];
                    String s2 = "";
                    if (flag1) {
                        s2 = (new StringBuilder(String.valueOf(s2))).append(as[0]).toString();
                        if (aflag[1]) {
                            s2 = (new StringBuilder(String.valueOf(s2))).append(", ").append(as[1]).toString();
                        }
                        if (aflag[2]) {
                            s2 = (new StringBuilder(String.valueOf(s2))).append(", ").append(as[2]).toString();
                        }
                    } else {
                        if (aflag[1]) {
                            s2 = (new StringBuilder(String.valueOf(s2))).append(as[1]).toString();
                            if (aflag[2]) {
                                s2 = (new StringBuilder(String.valueOf(s2))).append(", ").append(as[2]).toString();
                            }
                        } else {
                            if (aflag[2]) {
                                s2 = (new StringBuilder(String.valueOf(s2))).append(as[2]).toString();
                            }
                        }
                    }
                    s1 = (new StringBuilder(String.valueOf(s1))).append(s2).append(")").toString();
                }
                if (audioitem.j()) {
                    if (s1.length() > 0) {
                        s1 = (new StringBuilder(String.valueOf(s1))).append(" ").toString();
                    }
                    s1 = (new StringBuilder(String.valueOf(s1))).append(audioitem.b()).toString();
                }
                s3 = s1;
            } else {
                s3 = audioitem.b();
                if (s3 == null || s3.length() <= 0) {
                    s3 = "";
                } else {
                    s3 = audioitem.b();
                }
            }
        } else {
            s3 = "";
        }
        return getString(R.string.listening_to, new Object[] {
            s3
        });
    }

    /**
     * Static wrapper over TimeFormatter.a.
     */
    static String formatTime(int milliseconds) {
        return TimeFormatter.a(milliseconds);
    }

    // The static members below are what the helper classes call by their slot names.

    static boolean access$4800() {
        return initialized;
    }

    /** The helpers call this when the service or the position changes; nothing here depends on it. */
    static void access$4000() {
    }

    /** Dialog 2 is filled from the trackInfo fields in onPrepareDialog, so nothing to prepare. */
    static void access$4600(Audio108770 audio) {
    }

    // The service was paused when this screen connected: as the receiver does for Paused.
    static void access$6800(Audio108770 audio) {
        audio.updatePlayPauseButtons(false);
        if (audio.progressIndicator != null) {
            audio.progressIndicator.a();
        }
    }

    // A sync was requested before the service connected: the list adapter runs it now.
    static void access$7600(Audio108770 audio) {
        audio.updateListAdapter(audio.getListView());
    }

    /**
     * Drops a pending needsSync, so the next updateListAdapter does not start track 0.
     */
    static void access$7700(Audio108770 audio) {
        audio.needsSync = false;
    }

    /**
     * Shows pause only when the service's u() is PlayerState.Playing, and then only if this
     * playlist is the one it holds, as updatePlayPauseButtons requires.
     */
    static void access$7100(Audio108770 audio) {
        audio.updatePlayPauseButtons(audio.audioService != null && audio.audioService.u() == PlayerState.Playing);
    }

    static {
        // Created once when the class loads; onCreate asks it whether to show home-as-up.
        themeHelper = new HomeAsUpHelper();
    }
}
