/*
 * Handles playlist jobs in order on the IntentService worker thread: a load reads a saved playlist
 * file and checks its age, an expand builds a new playlist from the in-memory one plus
 * string-array resources, and a save writes the current playlist out. The result of a load or
 * expand is kept in a static field, so an expand or save depends on an earlier load or expand in
 * the same process. Every stage stores its status in private shared preferences before
 * broadcasting, which lets other components poll through the static helpers or react to the
 * broadcasts. Cancellation arrives through onStartCommand on the main thread and sets volatile
 * flags the worker reads between steps.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link IntentService} subclass to manage work to load, expand and save a Playlist.
 */
public class Audio108825_PlaylistManager extends IntentService {

    /**
     * Intent actions compared in onHandleIntent; the class-specific segment keeps this manager's
     * actions apart from those of other manager classes.
     */
    private static final String ACTION_LOAD =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.action.CANCEL";

    /**
     * Outcome broadcasts, each sent with CATEGORY_DEFAULT, for receivers to filter on.
     */
    private static final String BROADCAST_PLAYLIST_LOADED =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR =
            "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager.broadcast.ERROR";

    /**
     * Extra keys lack the per-class segment the actions have, so callers use the same keys for
     * every manager class.
     */
    private static final String EXTRA_FILENAME =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_STATUS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_FILES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * 24 h × 3,600,000 ms = 86,400,000 ms; used as the load's age limit when the intent gives
     * none.
     */
    private static final long MILLISECS_IN_A_DAY = 86400000L;

    /**
     * Preferences file that keeps the status; static getStatus opens it from any ContextWrapper,
     * with no need for a service reference.
     */
    private static final String PLAYLIST_MANAGER_PREFS = "com.mivorio.dev530702.app559216.Audio108825.PlaylistManager";
    private static final String PLAYLIST_STATUS = "STATUS";
    /**
     * Static so the playlist stays across service instances in the process; getCurrentPlaylist and
     * setCurrentPlaylist share it.
     */
    private static Playlist currentPlaylist = null;

    /**
     * Volatile since onStartCommand writes on the main thread and onHandleIntent reads on the
     * worker thread.
     */
    private volatile boolean cancelled;
    private volatile PlaylistFileStore storage;
    private volatile PlaylistExpander expander;
    /**
     * Last status set through setStatus, kept in memory to fill the STATUS extra of broadcasts.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio108825_PlaylistManager() {
        super("Audio108825_PlaylistManager");
    }

    /**
     * Returns the current playlist, either newly loaded from a file or
     * newly "expanded" from one already loaded into memory.
     *
     * @return Playlist or null if it wasn't loaded.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Loads a playlist for Playlist Manager service
     * @param filename      name of the file to load
     * @param maxAgeMillis  files older than this (milliseconds) are considered stale; 0 or less disables the check
     * @return Playlist or null
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        // Gives a playlist only when the file is read and is within the age limit; every other
        // outcome returns null.
        Playlist playlist = null;
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                // Captured before the read so reading time doesn't add to the computed file age.
                long timestampNow = System.currentTimeMillis();
                storage.readFile(this, filename);
                // If the read was cancelled or failed the status is left at LOADING for the caller
                // to handle.
                if (!storage.isCancelled() && !storage.hasFailed()) {
                    long timestampFile = storage.timestamp;
                    long ageDiffMillis = timestampNow - timestampFile;
                    // Example: now 5,000,000, file stamp 4,000,000, age 1,000,000 ms; a limit of
                    // 500,000 makes it STALE, while a limit of 0 skips the check and reads it. A
                    // future stamp gives a negative age and is STALE.
                    if (maxAgeMillis > 0 && (ageDiffMillis < 0 || ageDiffMillis > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = storage.readPlaylist(this);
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

    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        // Stays UNKNOWN until setStatus has stored a value; the stored string is the enum name,
        // turned back by valueOf.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
        if (prefs != null && prefs.contains(PLAYLIST_STATUS)) {
            String prefValue = prefs.getString(PLAYLIST_STATUS, PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(prefValue);
        }
        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Saves a Playlist object by serializing it.
     *
     * @param playlist playlist to save
     * @param filename name of savefile
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // Null playlist or null or empty filename skips the write and ends in ERROR_SAVING below.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            storage = new PlaylistFileStore(playlist);
            if (storage == null) {
                return;
            }
            try {
                storage.writeFile(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent archiveCreated = new Intent();
                archiveCreated.setAction(BROADCAST_PLAYLIST_SAVED);
                archiveCreated.addCategory(Intent.CATEGORY_DEFAULT);
                archiveCreated.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(archiveCreated);
                // Early return so a successful save does not reach the error path.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on invalid input or when writeFile throws an IOException.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Sets the status and writes it to private shared prefs
     */
    private void setStatus(PlaylistStatus status) {
        // Field updated before the preferences so broadcastError reports this status.
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PLAYLIST_STATUS, status.name());
                // Synchronous commit, so the stored status is current before any broadcast that
                // follows and before getStatus is polled.
                editor.commit();
            }
        }
    }

    /**
     * Broadcasts an error condition and current status
     *
     * @param filename File being processed, if any
     * @param objectId unique identifier of object being processed, if any
     */
    private void broadcastError(String filename, String objectId) {
        Intent errorIntent = new Intent();
        errorIntent.setAction(BROADCAST_ERROR);
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Reports the status field, so callers must set the error status first.
        errorIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            errorIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (objectId != null) {
            errorIntent.putExtra(EXTRA_PLAYLIST_ID, objectId);
        }
        sendBroadcast(errorIntent);
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Called on one worker thread for each queued intent in turn, so the jobs in this service
     * never run at the same time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra the limit is one day; 0 or less disables the age check in
                // loadPlaylist.
                final long maxAgeMillis = intent.getLongExtra(
                        EXTRA_MAX_AGE_MILLISECS,
                        MILLISECS_IN_A_DAY);
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // Checked after loadPlaylist returns, so a cancel during the read overrides
                    // any playlist that was read.
                    if (cancelled ||
                            (storage != null && storage.isCancelled()) ||
                            (expander != null && expander.isCancelled()))
                    {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent archiveCreated = new Intent();
                            archiveCreated.setAction(BROADCAST_PLAYLIST_LOADED);
                            archiveCreated.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before broadcasting so receivers calling getCurrentPlaylist
                            // see the loaded playlist.
                            currentPlaylist = playlist;
                            archiveCreated.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(archiveCreated);
                        }
                    } else {
                        Intent sourceLoadFailed = new Intent();
                        sourceLoadFailed.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        sourceLoadFailed.addCategory(Intent.CATEGORY_DEFAULT);
                        // Carries STALE, NOT_FOUND or ERROR_LOADING from loadPlaylist, or LOADING
                        // when the read was cancelled or failed.
                        sourceLoadFailed.putExtra(EXTRA_STATUS, status.name());
                        sourceLoadFailed.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(sourceLoadFailed);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // The source is the last loaded or expanded playlist; when none exists the outer
                // else reports ERROR_EXPANDING with no id.
                Playlist source = currentPlaylist;
                String sourceId = null;
                if (source != null) {
                    sourceId = source.getId();
                    // Absent resource ids come back as 0 and go to getStringArray unchanged.
                    final int filenamesId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descrsId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int typesId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final Playlist result;
                    final String savefile = intent.getStringExtra(EXTRA_FILENAME);
                    // A save follows the expand only with a non-empty filename and the flag set to
                    // true.
                    final boolean save = savefile != null && !"".equals(savefile)
                            && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    // An early cancel reports right away and skips building; the later status
                    // guard prevents a duplicate cancel broadcast.
                    if (cancelled) {
                        result = null;
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, source.getId());
                    } else if (source != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // Stored in the field so onStartCommand and onDestroy can cancel it
                            // during the build.
                            expander = new PlaylistExpander(source.getId(), source.getSource());
                            if (expander != null) {
                                final String[] filenames = res.getStringArray(filenamesId);
                                final String[] titles = res.getStringArray(titlesId);
                                final String[] descriptions = res.getStringArray(descrsId);
                                final String[] types = res.getStringArray(typesId);
                                // Title, author, description and image come from the source;
                                // addTracks takes the four resource arrays for the new tracks.
                                result = expander.
                                        setTitle(source.getTitle()).
                                        setAuthor(source.getAuthor()).
                                        setDescription(source.getDescription()).
                                        setImage(source.getImage()).
                                        addTracks(filenames, titles, descriptions, types).
                                        build();
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }

                    // Picks up a cancel that arrived while building, unless the first branch
                    // already reported it.
                    if (status != PlaylistStatus.CANCELLED_EXPANDING
                            && (cancelled || expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, sourceId);
                    } else if (result != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (result != null) {
                            Intent playlistCreated = new Intent();
                            playlistCreated.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            playlistCreated.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist becomes current, so a later SAVE action writes
                            // it.
                            currentPlaylist = result;
                            playlistCreated.putExtra(EXTRA_PLAYLIST_ID, result.getId());
                            sendBroadcast(playlistCreated);
                        }
                        // Saving after the broadcast moves the status from EXPANDED to SAVED or
                        // ERROR_SAVING.
                        if (save) {
                            savePlaylist(result, savefile);
                        }
                    } else if (status != PlaylistStatus.CANCELLED_EXPANDING) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError((String) null, sourceId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError((String) null, (String) null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                // Takes the static playlist; if it or the filename is null or empty, savePlaylist
                // reports ERROR_SAVING.
                Playlist currentPlaylist = Audio108825_PlaylistManager.currentPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread as intents arrive, ahead of the queue, so a cancel can stop a job
     * the worker is running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                // Set first so the worker's checks see the cancel even when storage or expander
                // has not been created yet.
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        // super still queues the cancel intent, which onHandleIntent then leaves unhandled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Pending or running storage work is cancelled on teardown except during a save, so a
        // write under way can finish.
        if (status != PlaylistStatus.SAVING && (storage != null && (storage.isPending() || storage.isRunning()))) {
            storage.state = TaskState.CANCELLED;
        }
        // An expansion still pending or running is cancelled regardless of status.
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }
}
