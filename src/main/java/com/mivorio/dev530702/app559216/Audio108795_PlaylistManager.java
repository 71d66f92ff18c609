/*
 * Accepts load, expand and save requests and works them off in sequence on the IntentService
 * worker thread, announcing results with broadcasts that include CATEGORY_DEFAULT. Progress is
 * stored as a PlaylistStatus both in a volatile field and, via setStatus, under the "STATUS" key
 * of a private shared-preferences file, which is what the static readStatus and is... queries
 * read. A static field holds the playlist made current by a load, an expand or setCurrentPlaylist,
 * and expand and save requests act on that playlist. A cancel is handled in onStartCommand on the
 * main thread by setting a flag and cancelling the active store or expander, and onHandleIntent
 * checks for this once its long step returns.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108795_PlaylistManager extends IntentService {
    /**
     * Each action constant is this base with a suffix appended; onHandleIntent matches them with
     * equals, so senders must use the public constants exactly.
     */
    private static final String PLAYLIST_MANAGER_ACTION_BASE =
            "com.mivorio.dev530702.app559216.Audio108795.PlaylistManager.action.";
    public static final String ACTION_LOAD_PLAYLIST =
            PLAYLIST_MANAGER_ACTION_BASE + "LOAD";
    public static final String ACTION_EXPAND_PLAYLIST =
            PLAYLIST_MANAGER_ACTION_BASE + "EXPAND";
    public static final String ACTION_SAVE_PLAYLIST =
            PLAYLIST_MANAGER_ACTION_BASE + "SAVE";
    public static final String ACTION_CANCEL =
            PLAYLIST_MANAGER_ACTION_BASE + "CANCEL";

    /**
     * Result broadcast actions. Every broadcast adds CATEGORY_DEFAULT as well, which a receiver's
     * IntentFilter must list in order to match.
     */
    private static final String BROADCAST_BASE =
            "com.mivorio.dev530702.app559216.Audio108795.PlaylistManager.broadcast.";
    public static final String BROADCAST_PLAYLIST_LOADED =
            BROADCAST_BASE + "PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED =
            BROADCAST_BASE + "PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED =
            BROADCAST_BASE + "PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED =
            BROADCAST_BASE + "PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR =
            BROADCAST_BASE + "ERROR";

// PARAMS:

    // filename to load the playlist from or save it into
    public static final String PARAM_FILENAME =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    // flag saying to save the playlist right after expanding
    public static final String PARAM_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    // res id of files array each item in the alternate array should match up with
    public static final String PARAM_FILES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    // res id of titles where array items match up with files array
    public static final String PARAM_TITLES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    // res id of descriptions where array items match up with files array
    public static final String PARAM_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    // res id of track types where array items match up with files array
    public static final String PARAM_TRACK_TYPES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    // max age in milliseconds before playlist is considered stale and should not be used
    public static final String PARAM_MAX_AGE_MILLISECS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    // id of the playlist that was expanded or failed
    public static final String PARAM_PLAYLIST_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Extra that carries the PlaylistStatus name on not-loaded and error broadcasts, so a receiver
     * can tell STALE from NOT_FOUND, or a cancel from a failure.
     */
    public static final String PARAM_STATUS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";

// OTHER CONSTANTS:

    public static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000L;

    /**
     * The name goes to the IntentService worker thread, which processes queued intents one at a
     * time in the order they came in.
     */
    public Audio108795_PlaylistManager() {
        super("Audio108795_PlaylistManager");
    }

// PRIVATE INSTANCE VARIABLES:

    private volatile PlaylistFileStore playlistStore;
    /**
     * A new expander is put here for each expand request, so onStartCommand and onDestroy reach
     * the one currently running.
     */
    private volatile PlaylistExpander expander;
    /**
     * Holds the status last given to setStatus; the broadcasts copy it into PARAM_STATUS and
     * onDestroy checks it to spare a save in progress.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by onStartCommand on the main thread and read on the worker thread, so it is volatile.
     * Nothing clears it, so after a cancel each later load or expand in this instance ends as
     * cancelled.
     */
    private volatile boolean cancelled;

// STATIC ACCESSORS:

    static Playlist getCurrentPlaylist() {
        // Returns null until a load, an expand or setCurrentPlaylist has put a playlist here.
        return currentPlaylist;
    }

    /**
     * Sets the playlist that subsequent EXPAND and SAVE requests work on.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    // Read current status from shared preferences
    static PlaylistStatus readStatus(ContextWrapper ctx) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // This file name has to be the same as in setStatus; otherwise the stored status would
        // never be found and UNKNOWN would come back.
        SharedPreferences sprefs =
                ctx.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108795.PlaylistManager",
                        MODE_PRIVATE);
        // With no key yet, as before the first request, the result stays UNKNOWN; otherwise the
        // saved enum name is converted back with valueOf.
        if (sprefs != null && sprefs.contains("STATUS")) {
            String status = sprefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(status);
        }
        return result;
    }

// STATIC METHODS:

    // True if we're in the middle of expanding a playlist
    static boolean isExpanding(ContextWrapper ctx) {
        PlaylistStatus status = readStatus(ctx);
        return status == PlaylistStatus.EXPANDING;
    }

    /**
     * Answers from the stored status, not from whether the service is running: a process killed
     * while loading leaves LOADING stored until setStatus runs again.
     */
    static boolean isLoadingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = readStatus(ctx);
        return status == PlaylistStatus.LOADING ||
                status == PlaylistStatus.EXPANDING;
    }

    /**
     * During an expand that saves afterwards, the status goes EXPANDING, EXPANDED, SAVING, so for
     * the span between the expanded broadcast and the save this is false.
     */
    static boolean isSavingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = readStatus(ctx);
        return status == PlaylistStatus.SAVING ||
                status == PlaylistStatus.EXPANDING;
    }

// OVERRIDDEN SERVICE METHODS:

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called after stopSelf from a cancel, or when the queue has run dry; in the cancel case the
     * cancellation from onStartCommand is applied again.
     */
    @Override
    public void onDestroy() {
        // Stop a load that is still in progress, but let a save finish
        if (status != PlaylistStatus.SAVING &&
                playlistStore != null &&
                (playlistStore.isRunning() || playlistStore.isPending())) {
            // The store is cancelled by setting its state field directly rather than by calling a
            // method.
            playlistStore.state = TaskState.CANCELLED;
        }
        // The expander is cancelled regardless of status, including while a save runs.
        if (expander != null &&
                (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Executes on the worker thread. For a null intent or an action that matches none of the
     * constants, nothing happens and the status is not touched.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD_PLAYLIST.equals(action)) {
                // LOADING is stored before the file is touched, so isLoadingOrExpanding is true
                // throughout the load.
                setStatus(PlaylistStatus.LOADING);
                Playlist loadedPlaylist = null;
                final String filename = intent.getStringExtra(PARAM_FILENAME);
                // Without the extra, one day is used: 24 * 60 * 60 * 1000 = 86,400,000 ms. A value
                // of zero or below disables the age check in loadPlaylist.
                final long age_millis = intent.getLongExtra(PARAM_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                // Is filename valid?
                if (filename != null && !"".equals(filename)) {
                    // loadPlaylist records the result status (FRESH, STALE, NOT_FOUND or
                    // ERROR_LOADING) on its own and only returns a playlist when the path is
                    // FRESH.
                    loadedPlaylist = loadPlaylist(filename, age_millis);
                    // Check the flag for cancel again
                    if (cancelled ||
                            (playlistStore != null && playlistStore.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        // Cancellation beats success: a playlist that was read is discarded and
                        // currentPlaylist keeps its previous value.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (loadedPlaylist != null) {
                        // Making the loaded playlist current happens inside this call.
                        broadcastPlaylistLoaded(loadedPlaylist, filename);
                    } else {
                        // The broadcast carries the status loadPlaylist set, which tells receivers
                        // why no playlist arrived.
                        broadcastPlaylistNotLoaded(filename);
                    }
                } else {
                    // With a null or empty filename no file is opened.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND_PLAYLIST.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                String playlistId = "";
                // The playlist expanded is the one current when this request is handled, not when
                // it was sent.
                Playlist playlistToExpand = currentPlaylist;
                Playlist expandedPlaylist = null;
                int filesResId = 0;
                int titlesResId = 0;
                int descriptionsResId = 0;
                int trackTypesResId = 0;
                String filename = "";
                boolean saveAfterExpand = false;
                if (playlistToExpand != null) {
                    // Captured early so that the cancel and error broadcasts below still carry the
                    // playlist id.
                    playlistId = playlistToExpand.getId();
                    // Get the extras from the intent then grab the existing playlist so we can use it
                    // to initialise the expander
                    filesResId =
                            intent.getIntExtra(PARAM_FILES_RES_ID, 0);
                    titlesResId =
                            intent.getIntExtra(PARAM_TITLES_RES_ID, 0);
                    descriptionsResId =
                            intent.getIntExtra(PARAM_DESCRIPTIONS_RES_ID, 0);
                    trackTypesResId =
                            intent.getIntExtra(PARAM_TRACK_TYPES_RES_ID, 0);
                    filename =
                            intent.getStringExtra(PARAM_FILENAME);
                    // A missing or empty filename turns the save off.
                    if (filename != null && !"".equals(filename)) {
                        // A save happens only when the filename is non-empty and the flag is
                        // present and true; the default is false.
                        saveAfterExpand =
                                intent.getBooleanExtra(PARAM_SAVE_AFTER_EXPANDING, false);
                    }
                    // Check the cancelled flag again
                    if (cancelled) {
                        // A cancel received before the resources are read skips the expander
                        // entirely, and this status keeps the check further down from sending a
                        // second broadcast.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String)null, playlistToExpand.getId());
                    } else if (playlistToExpand != null) {
                        // Lift the resources and arrays
                        Resources res = getResources();
                        String[] files = null;
                        String[] titles = null;
                        String[] descriptions = null;
                        String[] trackTypes = null;
                        if (res != null) {
                            // Assigned to the field before expand() so that a cancel arriving
                            // mid-expansion reaches this instance.
                            expander =
                                    new PlaylistExpander(playlistToExpand.getId(),
                                            playlistToExpand.getName());
                            if (expander != null) {
                                // All four arrays are fetched before expanding; an id not supplied
                                // in the intent reaches getStringArray as 0.
                                files = res.getStringArray(filesResId);
                                titles = res.getStringArray(titlesResId);
                                descriptions = res.getStringArray(descriptionsResId);
                                trackTypes = res.getStringArray(trackTypesResId);
                                // The builder copies in the source playlist's tracks, current
                                // index, repeat and shuffle modes, plus the four resource arrays,
                                // and expand() builds the new playlist.
                                expandedPlaylist =
                                        expander.withTracks(playlistToExpand.getTracks())
                                                .with(playlistToExpand.getCurrentIndex())
                                                .with(playlistToExpand.getRepeatMode())
                                                .with(playlistToExpand.getShuffleMode())
                                                .withResourceArrays(files,
                                                        titles,
                                                        descriptions,
                                                        trackTypes)
                                                .expand();
                            }
                        }
                    }
                    // Check the expander cancelled flag
                    if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                        // Already reported above
                    } else if (cancelled || (expander != null && expander.isCancelled())) {
                        // Handles a cancel that came in while expand() ran; the expanded playlist,
                        // if any, is dropped and never made current.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String)null, playlistId);
                    } else if (expandedPlaylist == null) {
                        // Also the outcome when getResources returned null and no expander was
                        // run.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError((String)null, playlistId);
                    } else {
                        // Set before broadcasting so a receiver that calls readStatus already
                        // finds EXPANDED.
                        setStatus(PlaylistStatus.EXPANDED);
                        // Broadcasting stores the expanded playlist as current and sends only its
                        // id, so receivers fetch it with getCurrentPlaylist.
                        broadcastPlaylistExpanded(expandedPlaylist);
                        if (saveAfterExpand) {
                            // The save then moves the status to SAVING and on to SAVED or
                            // ERROR_SAVING, and sends its own broadcast.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    }
                } else {
                    // No current playlist to expand: the error broadcast has neither a filename
                    // nor a playlist id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError((String)null, (String)null);
                }
            } else if (ACTION_SAVE_PLAYLIST.equals(action)) {
                // savePlaylist sets SAVING a second time; it saves currentPlaylist as it is at the
                // moment this request is handled.
                setStatus(PlaylistStatus.SAVING);
                String filename = intent.getStringExtra(PARAM_FILENAME);
                savePlaylist(Audio108795_PlaylistManager.currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancelling is handled in onStartCommand
            }
        }
    }

    /**
     * Executes on the main thread before the intent joins the queue, so a cancel acts at once even
     * while the worker is busy. The cancel intent still goes to super and is queued, where
     * onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && ACTION_CANCEL.equals(action)) {
                // onHandleIntent checks this after its long step, so a load or expand already
                // running reports CANCELLED_LOADING or CANCELLED_EXPANDING.
                cancelled = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // After the service stops, requests still waiting in the queue are not run; the
                // request in progress sees the flags set just above.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

// PRIVATE STATIC VARIABLES:

    // Keep a reference to the currently loaded playlist
    private static Playlist currentPlaylist;

// PRIVATE INSTANCE METHODS:

    private void setStatus(final PlaylistStatus status) {
        // The field changes first, then commit writes the name synchronously, so readStatus called
        // after this returns gets the new status.
        this.status = status;
        SharedPreferences sprefs =
                getSharedPreferences("com.mivorio.dev530702.app559216.Audio108795.PlaylistManager",
                        MODE_PRIVATE);
        if (sprefs != null) {
            SharedPreferences.Editor editor = sprefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * For a null playlist nothing is sent and the current playlist stays as it was.
     */
    private void broadcastPlaylistLoaded(final Playlist playlist,
                                         final String filename) {
        if (playlist == null) {
            return;
        }
        Intent i = new Intent();
        i.setAction(BROADCAST_PLAYLIST_LOADED);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The playlist is made current before the broadcast, which carries only the filename;
        // receivers get the playlist from getCurrentPlaylist.
        Audio108795_PlaylistManager.currentPlaylist = playlist;
        i.putExtra(PARAM_FILENAME, filename);
        sendBroadcast(i);
    }

    private void broadcastPlaylistExpanded(final Playlist playlist) {
        if (playlist == null) {
            return;
        }
        Intent i = new Intent();
        i.setAction(BROADCAST_PLAYLIST_EXPANDED);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        Audio108795_PlaylistManager.currentPlaylist = playlist;
        i.putExtra(PARAM_PLAYLIST_ID, playlist.getId());
        sendBroadcast(i);
    }

    private void broadcastPlaylistNotLoaded(final String filename) {
        Intent i = new Intent();
        i.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // Holds whatever status loadPlaylist set, such as STALE or NOT_FOUND.
        i.putExtra(PARAM_STATUS, status.name());
        i.putExtra(PARAM_FILENAME, filename);
        sendBroadcast(i);
    }

    private void broadcastPlaylistSaved(final String filename) {
        Intent i = new Intent();
        i.setAction(BROADCAST_PLAYLIST_SAVED);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(PARAM_FILENAME, filename);
        sendBroadcast(i);
    }

    /**
     * A null filename or id is simply not added, so receivers must check whether each extra is
     * present; the status is always sent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent i = new Intent();
        i.setAction(BROADCAST_ERROR);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(PARAM_STATUS, status.name());
        if (filename != null) {
            i.putExtra(PARAM_FILENAME, filename);
        }
        if (playlistId != null) {
            i.putExtra(PARAM_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(i);
    }

    private Playlist loadPlaylist(final String filename,
                                  final long age_millis) {
        Playlist result = null;
        long now_millis = 0;
        // Putting the new store in the field lets the cancel paths act on this load.
        playlistStore = new PlaylistFileStore();
        if (playlistStore == null) {
            return null;
        }
        try {
            // Taken before the load, so the time spent reading the file does not add to the
            // playlist's age.
            now_millis = System.currentTimeMillis();
            playlistStore.load(this, filename);
            if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
                // Example: with a max age of 86,400,000 ms and a stored timestamp 90,000,000 ms in
                // the past, the age exceeds the limit, so the status is STALE and the file is not
                // read. A future timestamp yields a negative age and is also STALE.
                long playlist_age_millis =
                        now_millis - playlistStore.timestamp;
                if (age_millis > 0L &&
                        (playlist_age_millis < 0L ||
                                playlist_age_millis > age_millis)) {
                    setStatus(PlaylistStatus.STALE);
                } else {
                    // Reached when the playlist is within the age limit, or when age_millis is
                    // zero or below and no age check applies.
                    result = playlistStore.read(this);
                    setStatus(PlaylistStatus.FRESH);
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException extends IOException, so this catch has to be placed before the
            // broader one.
            setStatus(PlaylistStatus.NOT_FOUND);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return result;
    }

    private void savePlaylist(final Playlist playlist, final String filename) {
        // A null playlist, or a null or empty filename, goes directly to ERROR_SAVING with an
        // error broadcast.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // The field now holds a store wrapping the playlist; with the status SAVING, onDestroy
            // does not cancel it.
            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore == null) {
                return;
            }
            try {
                playlistStore.write(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
                // Returning here bypasses the error reporting below, which only runs for invalid
                // input or an IOException.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }
}
