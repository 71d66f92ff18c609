/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast. A cancel request is handled on the main thread by
 * setting a flag and cancelling the active store or expander, and the worker checks those after
 * each long step. The last loaded or expanded playlist sits in a static field shared with callers.
 * Each status change goes to both a field and private shared preferences, so the static queries
 * can read it from any component. Expanding builds on that current playlist, so a load or
 * setCurrentPlaylist must come first.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108804_PlaylistManager extends IntentService {
    /**
     * Shared by every instance and by callers through the static accessors. It is replaced only
     * after a successful load or expansion, or by setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Names the preferences file that holds the persisted status under the key STATUS, so the
     * static queries can read it without a running service.
     */
    public static final String PREFS_NAME = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.action.SAVE";
    public static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.action.EXPAND";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.action.CANCEL";
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.broadcast.ERROR";
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108804.PlaylistManager.broadcast.PLAYLIST_SAVED";

    /**
     * Holds the same status as the preferences, for use in broadcast extras. It is volatile
     * because onDestroy reads it on the main thread while onHandleIntent writes it from the
     * worker.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by a cancel request and never cleared in this class, so any later load or expand handled
     * by the same instance also ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Points at the store of the most recent load or save, so a cancel or onDestroy can mark it
     * cancelled while the worker is still using it.
     */
    private volatile PlaylistFileStore store;
    private volatile PlaylistExpander expander;

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * These queries judge from the persisted status whether the worker is busy. The value is
     * whatever the last setStatus call wrote, not whether the service is alive.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING)
            || (status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.SAVING)
                || (status == PlaylistStatus.EXPANDING);
    }

    /**
     * Returns UNKNOWN when nothing has been stored yet. The stored text must name a PlaylistStatus
     * constant, or valueOf throws IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return status;
    }

    public Audio108804_PlaylistManager() {
        super("Audio108804_PlaylistManager");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread before the intent is queued, so a cancel takes effect while the
        // worker is still inside a load or expansion instead of waiting behind it.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (store != null) {
                    store.state = StoreState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // onHandleIntent has no branch for the cancel action, so the cancel intent does
                // nothing there if it reaches the worker.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Defaults to one day when the extra is absent. A value of zero or less turns the
                // age check off in loadPlaylist.
                long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);
                // A missing filename fails before any store is created. When the filename is null,
                // the error broadcast carries no filename extra.
                if ((filename == null) || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }
                final Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                // This check comes after the load because a cancel may arrive while the load runs.
                // The store check also catches a store that onDestroy marked cancelled.
                if (cancelled || ((store != null) && store.isCancelled()) || ((expander != null) && expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }
                if (playlist != null) {
                    if (playlist != null) {
                        final Intent loadedIntent = new Intent();
                        loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Published before the broadcast is sent, so receivers that call
                        // getCurrentPlaylist see the new playlist.
                        currentPlaylist = playlist;
                        loadedIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(loadedIntent);
                    }
                } else {
                    final Intent notLoadedIntent = new Intent();
                    notLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                    notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status extra is whatever loadPlaylist left, such as STALE or NOT_FOUND,
                    // so receivers can tell an outdated file from a missing one.
                    notLoadedIntent.putExtra(EXTRA_STATUS, status.name());
                    notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(notLoadedIntent);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // Read once, so a setCurrentPlaylist call from another thread cannot swap the
                // playlist halfway through the expansion.
                final Playlist tempPlaylist = currentPlaylist;
                if (tempPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
                // Saved up front so the error broadcasts below can name the playlist.
                final String playlistId = tempPlaylist.getId();
                // Each id names a string array resource, and the four arrays are passed together
                // to addTracks. An absent extra gives 0.
                final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null or empty filename turns the save off.
                final boolean saveAfterExpanding = (filename != null) && (!"".equals(filename)) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                Playlist tempPlaylistExpanded = null;
                // A cancel that arrived before the expansion starts ends the request here, before
                // any expander is built.
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, tempPlaylist.getId());
                    return;
                } else if (tempPlaylist != null) {
                    final Resources resources = getResources();
                    if (resources != null) {
                        // Stored in the field before building, so a cancel from the main thread
                        // can reach this expander during the build.
                        expander = new PlaylistExpander(tempPlaylist.getId(), tempPlaylist.getTitle());
                        if (expander != null) {
                            String[] files = resources.getStringArray(filesResId);
                            String[] titles = resources.getStringArray(titlesResId);
                            String[] descriptions = resources.getStringArray(descriptionsResId);
                            String[] trackTypes = resources.getStringArray(trackTypesResId);
                            // Starts from the current playlist's id and title, copies its
                            // description, artist, tracks and image, then adds the tracks from the
                            // four arrays.
                            tempPlaylistExpanded = expander
                                    .setDescription(tempPlaylist.getDescription())
                                    .setArtist(tempPlaylist.getArtist())
                                    .setTracks(tempPlaylist.getTracks())
                                    .setImage(tempPlaylist.getImage())
                                    .addTracks(files, titles, descriptions, trackTypes)
                                    .build();
                        }
                    }
                }
                // Cancellation wins over a built result, so a playlist finished just as a cancel
                // arrived is dropped and currentPlaylist stays unchanged.
                if (cancelled || ((expander != null) && expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                } else if (tempPlaylistExpanded != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    if (tempPlaylistExpanded != null) {
                        final Intent expandedIntent = new Intent();
                        expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        currentPlaylist = tempPlaylistExpanded;
                        expandedIntent.putExtra(EXTRA_PLAYLIST_ID, tempPlaylistExpanded.getId());
                        sendBroadcast(expandedIntent);
                    }
                    // The save runs after the expanded broadcast on the same worker, so receivers
                    // get EXPANDED first and then SAVED or an error.
                    if (saveAfterExpanding) {
                        savePlaylist(tempPlaylistExpanded, filename);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                // savePlaylist sets SAVING again, and sets ERROR_SAVING instead when the current
                // playlist or the filename is missing.
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store busy with a save is left to finish, and only a pending or running load is marked
        // cancelled. The status field tells the two apart because savePlaylist sets SAVING before
        // it creates its store.
        if ((status != PlaylistStatus.SAVING) && (store != null) && (store.isPending() || store.isRunning())) {
            store.state = StoreState.CANCELLED;
        }
        // An expander that is still expanding or already cancelling is told to cancel, so the
        // worker's checks after build see it.
        if ((expander != null) && (expander.isExpanding() || expander.isCancelling())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns the playlist only when the stored copy is fresh. Otherwise it returns null, having
     * set STALE, NOT_FOUND or ERROR_LOADING for those cases.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;
        store = new PlaylistFileStore();
        if (store != null) {
            try {
                // Taken before the load, so the time spent reading the file does not count toward
                // the age.
                final long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.isFailed()) {
                    // Example: with store.timestamp 30 minutes before now, age is 1,800,000 ms,
                    // within the default 86,400,000, so the result is FRESH. A timestamp later
                    // than now gives a negative age and STALE.
                    long age = now - store.timestamp;
                    if ((maxAgeMillisecs <= 0)
                        || ((age >= 0) && (age <= maxAgeMillisecs))) {
                        playlist = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException ex) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Writes the playlist to the named file and broadcasts SAVED. A null playlist, a null or empty
     * filename, or an IOException instead sets ERROR_SAVING and broadcasts an error.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist == null) || (filename == null) || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        // Replaces any store left from a load, so a later cancel targets this save.
        store = new PlaylistFileStore(playlist);
        if (store == null) {
            return;
        }
        try {
            store.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            final Intent savedIntent = new Intent();
            savedIntent.setAction(BROADCAST_PLAYLIST_SAVED);
            savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            savedIntent.putExtra(EXTRA_FILENAME, filename);
            sendBroadcast(savedIntent);
        } catch (IOException ex) {
            ex.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * commit writes synchronously, so the new status is stored before the worker moves on, and
     * static getStatus calls from other components see it.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * The status extra comes from the status field, so callers set the failure status before
     * calling. Filename and id extras are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        final Intent errorIntent = new Intent();
        errorIntent.setAction(BROADCAST_ERROR);
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            errorIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            errorIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(errorIntent);
    }
}
