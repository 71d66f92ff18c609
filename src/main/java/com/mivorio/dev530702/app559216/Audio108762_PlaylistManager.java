/*
 * Runs playlist load, expand and save jobs on the IntentService worker thread and reports each
 * outcome by broadcast. Every job records its progress through setStatus, which keeps a
 * PlaylistStatus in a field and in a private SharedPreferences file, so readStatus and the is...
 * helpers can answer from other components. The static currentPlaylist carries a playlist between
 * jobs: LOAD and EXPAND replace it and EXPAND and SAVE read it, so a successful LOAD or a
 * setPlaylist call must come first. Cancel intents are seen in onStartCommand on the main thread
 * and set flags that the worker checks once a load or build returns, with an early cancel during
 * EXPAND sending exactly one error broadcast.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService queues intents, so onHandleIntent handles one job at a time, while onStartCommand
 * and onDestroy run on the main thread and can act during a job.
 */
public class Audio108762_PlaylistManager extends IntentService {
    /**
     * Private preferences file holding only the STATUS key; readStatus and setStatus must share
     * this name.
     */
    private static final String PLAYLIST_MANAGER_PREFERENCES = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager";
    private static final String STATUS = "STATUS";

    /**
     * Volatile because the worker writes it and onDestroy reads it on the main thread;
     * broadcastError copies it into error broadcasts.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Replaced by each load and save and kept so onStartCommand and onDestroy can mark the running
     * file task cancelled.
     */
    private volatile PlaylistFileStore playlistStore;
    /**
     * Set by each expansion and kept for later intents in this instance, so the load path's cancel
     * check also consults it.
     */
    private volatile PlaylistExpander playlistExpander;
    /**
     * Set only by a cancel intent and never cleared here, so every later load or expand in this
     * instance ends cancelled; SAVE does not check it.
     */
    private volatile boolean cancelRequested;

    /**
     * Static, so it is shared across service instances and with getPlaylist and setPlaylist
     * callers.
     */
    private static Playlist currentPlaylist;

    public static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.action.LOAD";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.action.SAVE";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.action.EXPAND";
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.broadcast.ERROR";
    /**
     * Extra keys leave out the class-specific segment that the action and broadcast names include.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String CANCEL_PLAYLIST_MANAGER = "com.mivorio.dev530702.app559216.Audio108762.PlaylistManager.action.CANCEL";

    /**
     * 3600 * 24 * 1000 = 86,400,000 ms, one day; it fits in an int and is widened to long as the
     * getLongExtra default.
     */
    private static final int DEFAULT_MAX_AGE_MILLISECS = 3600 * 24 * 1000;

    public Audio108762_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audio108762_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return currentPlaylist;
    }
    
    /**
     * Returns a playlist only when the file opens, the store is neither cancelled nor failed, and
     * the file is fresh; otherwise null. A cancelled or failed store sets no status here, so the
     * caller's LOADING remains.
     */
    private Playlist loadPlaylist(final String filename, final long maxAgeMilliseconds) {
        playlistStore = new PlaylistFileStore();
        Playlist playlist = null;
        if (null != playlistStore) {
            try {
                // Taken before open, so time spent opening does not count toward the file's age.
                long currentTime = System.currentTimeMillis();
                playlistStore.open(this, filename);
                if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
                    long ageMilliseconds = currentTime - playlistStore.timestamp;
                    // A max age of 0 or less disables the check. With the one-day default, a file
                    // 90,000,000 ms old gives 90,000,000 > 86,400,000, so STALE and null; a future
                    // timestamp gives a negative age and is stale too.
                    if ((maxAgeMilliseconds > 0) && ((ageMilliseconds < 0) || (ageMilliseconds > maxAgeMilliseconds))) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = playlistStore.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Reads the persisted value, so any ContextWrapper can call it; it returns UNKNOWN before any
     * status is written. valueOf needs a constant name, which setStatus always stores.
     */
    static PlaylistStatus readStatus(final ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences playlistManagerPreferences = contextWrapper.getSharedPreferences(PLAYLIST_MANAGER_PREFERENCES,
                Context.MODE_PRIVATE);
        if ((playlistManagerPreferences != null) && playlistManagerPreferences.contains(STATUS)) {
            status = PlaylistStatus.valueOf(playlistManagerPreferences.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * Lets callers seed the playlist used by EXPAND and SAVE without a LOAD.
     */
    static void setPlaylist(final Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * errored stays true until the write and the saved broadcast finish, so a null playlist, a
     * null or empty filename or an IOException each yield ERROR_SAVING and one error broadcast.
     */
    private void savePlaylist(final Playlist playlist, final String filename)
    {
        boolean errored = true;
        if (playlist != null)
        {
            if (filename != null)
            {
                if(!"".equals(filename))
                {
                    // Written only after the inputs pass, so bad input goes straight to
                    // ERROR_SAVING.
                    setStatus(PlaylistStatus.SAVING);
                    // Held in the field so a cancel can reach it; onDestroy spares it while the
                    // status is SAVING.
                    playlistStore = new PlaylistFileStore(playlist);
                    if (null != playlistStore)
                    { try
                    {
                        playlistStore.write(this, filename);
                        setStatus(PlaylistStatus.SAVED);
                        Intent playlistSavedIntent = new Intent();
                        playlistSavedIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                        playlistSavedIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        playlistSavedIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(playlistSavedIntent);
                        errored = false;
                    } catch (IOException e)
                    { e.printStackTrace();
                    }
                    }
                }
            }
        }

        if (errored)
        {
            setStatus(PlaylistStatus.ERROR_SAVING);
            // The filename can be null here, in which case broadcastError omits that extra.
            broadcastError(filename, null);
        }
    }

    /**
     * The field is updated first so a following broadcastError reports the new status; commit is
     * synchronous, so readStatus sees the value as soon as this returns.
     */
    private void setStatus(final PlaylistStatus status) {
        this.status = status;
        SharedPreferences playlistPreferences = getSharedPreferences(PLAYLIST_MANAGER_PREFERENCES,
                Context.MODE_PRIVATE);
        if (playlistPreferences != null) {
            SharedPreferences.Editor playlistPreferencesEditor = playlistPreferences.edit();
            if (playlistPreferencesEditor != null) {
                playlistPreferencesEditor.putString(STATUS, status.name());
                playlistPreferencesEditor.commit();
            }
        }
    }

    /**
     * Reports the current status, so setStatus must be called before it; a null filename or
     * playlist id leaves that extra out.
     */
    private void broadcastError(final String filename, final String playlistId) {
        Intent playlistManagerErrorIntent = new Intent();
        playlistManagerErrorIntent.setAction(BROADCAST_ERROR);
        playlistManagerErrorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        playlistManagerErrorIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            playlistManagerErrorIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if(playlistId != null)
        {
            playlistManagerErrorIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(playlistManagerErrorIntent);
    }

    /**
     * These helpers read the persisted status; for example isSavingOrExpanding is true for SAVING
     * or EXPANDING and false for LOADING.
     */
    static boolean isExpanding(final ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }
    static boolean isLoadingOrExpanding(final ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }
    static boolean isSavingOrExpanding(final ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // While SAVING the store is not marked cancelled, so an ongoing write can complete; the
        // expander is cancelled in any status.
        if ( status != PlaylistStatus.SAVING ) // A running save is not cancelled.
        {
            if (playlistStore != null) {
                if (playlistStore.isPending() || playlistStore.isRunning()) {
                    // Cancels the file task by setting its state field directly.
                    playlistStore.state = TaskState.CANCELLED;
                }
            }
        }
        if (playlistExpander != null) {
            if (playlistExpander.isPending() || playlistExpander.isRunning()) {
                playlistExpander.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is written before the filename check so readers see a load under way; a
                // null or empty filename then becomes ERROR_LOADING.
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra gives the one-day default; 0 or less makes loadPlaylist skip the
                // age check.
                long maxAgeMilliseconds = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMilliseconds);
                    // Checked after loadPlaylist returns, so a cancel during the load drops any
                    // playlist read and leaves currentPlaylist unchanged.
                    if (cancelRequested ||
                            ((playlistStore != null) && playlistStore.isCancelled()) ||
                            ((playlistExpander != null) && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent playlistLoadedIntent = new Intent();
                            playlistLoadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            playlistLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Stored before broadcasting so receivers calling getPlaylist see the
                            // new playlist.
                            currentPlaylist = playlist;
                            playlistLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(playlistLoadedIntent);
                        }
                    }
                    else
                    {
                        // Carries the status loadPlaylist left, such as STALE, NOT_FOUND or
                        // ERROR_LOADING.
                        Intent playlistNotLoadedIntent = new Intent();
                        playlistNotLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        playlistNotLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        playlistNotLoadedIntent.putExtra(EXTRA_STATUS, status.name());
                        playlistNotLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(playlistNotLoadedIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // The input is whatever currentPlaylist holds; if it is null the job ends at
                // ERROR_EXPANDING with no extras.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist inputPlaylist = currentPlaylist;
                Playlist outputPlaylist = null;
                String playlistId = null;
                int filesResId;
                int titlesResId;
                int descriptionsResId;
                int trackTypesResId;
                if ( null != inputPlaylist )
                {
                    playlistId = inputPlaylist.getId();
                    // A missing extra reads as 0; every one of the four ids must name a
                    // string-array resource for getStringArray.
                    filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String outputFilename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null or empty filename means no save.
                    boolean save = ((outputFilename != null) && (!"".equals(outputFilename)) && (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)));
                    // Captures whether a cancel came before the build, so the checks below can
                    // skip their own broadcasts and this path sends only one error.
                    boolean cancelledEarly = cancelRequested;
                    // An early cancel reports CANCELLED_EXPANDING with the playlist id and builds
                    // nothing, leaving outputPlaylist null.
                    if ( cancelledEarly )
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, inputPlaylist.getId());
                    }
                    else if ( null != inputPlaylist ) {
                        Resources resources = getResources();
                        if ( null != resources ) {
                            // Kept in the field so a cancel intent can call cancel on it during
                            // the build.
                            playlistExpander = new PlaylistExpander(inputPlaylist.getId(), inputPlaylist.getName());
                            if ( null != playlistExpander ) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);

                                // Copies the input's items, repeat mode, shuffle mode and current
                                // index, then adds tracks from the four resource arrays in the
                                // same order.
                                outputPlaylist = playlistExpander
                                        .withItems(inputPlaylist.getItems())
                                        .with(inputPlaylist.getRepeatMode())
                                        .with(inputPlaylist.getShuffleMode())
                                        .with(inputPlaylist.getCurrentIndex())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // Only a cancel that arrived during the build lands here; it discards the
                    // output, so currentPlaylist keeps the input.
                    if (!cancelledEarly && (cancelRequested || ((playlistExpander != null) && playlistExpander.isCancelled())))
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                    else if (outputPlaylist != null) {
                        // EXPANDED is set and currentPlaylist replaced before the broadcast, so
                        // receivers see both.
                        setStatus(PlaylistStatus.EXPANDED);
                        if ( outputPlaylist != null ) {
                            Intent playlistExpandedIntent = new Intent();
                            playlistExpandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            playlistExpandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = outputPlaylist;
                            playlistExpandedIntent.putExtra(EXTRA_PLAYLIST_ID, outputPlaylist.getId());
                            sendBroadcast(playlistExpandedIntent);
                        }
                        // Saving follows the expanded broadcast and sends its own saved or error
                        // broadcast, moving the status on to SAVED or ERROR_SAVING.
                        if (save) {
                            savePlaylist(outputPlaylist, outputFilename);
                        }
                    } else if (!cancelledEarly) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
                else
                {
                    // No input playlist was available, so nothing was expanded.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // SAVING is written even for invalid input; savePlaylist then replaces it with
                // ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist outputPlaylist = currentPlaylist;
                String outputFilename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(outputPlaylist, outputFilename);
            } else if (CANCEL_PLAYLIST_MANAGER.equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }
    /**
     * Runs on the main thread for each start request before the intent is queued, so a cancel
     * reaches a job already on the worker. The cancel intent still goes to super and is queued,
     * where onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (CANCEL_PLAYLIST_MANAGER.equals(action)) {
                cancelRequested = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                // Asks the system to stop the service, which leads to onDestroy and its own
                // cancellation of pending or running tasks.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
