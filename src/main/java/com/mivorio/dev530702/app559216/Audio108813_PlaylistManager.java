package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Class responsible for managing a Playlist. Can perform these general tasks:
 * <ol>
 * <li>Load the Playlist from a file specified by a filename set in the Intent used to start
 * the PlaylistManager: Intent.getStringExtra(PlaylistManager.EXTRA_FILENAME);</li>
 * <li>Save the Playlist to a file specified by a filename set in the Intent used to start
 * the PlaylistManager: Intent.getStringExtra(PlaylistManager.EXTRA_FILENAME);</li>
 * <li>"Expand" the Playlist with the tracks listed in the string-array resources whose
 * ids are set in the Intent.</li>
 * </ol>
 * <p/>
 * The caller must set one of the handled actions on the Intent, otherwise the
 * PlaylistManager will do nothing. Handled actions are:
 * <ul>
 * <li>{@link #ACTION_LOAD}
 * <li>{@link #ACTION_EXPAND}
 * <li>{@link #ACTION_SAVE}
 * <li>{@link #ACTION_CANCEL}
 * </ul>
 */
public class Audio108813_PlaylistManager extends IntentService {
    // Actions handled by this service.
    static final String ACTION_LOAD =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.action.LOAD";
    /**
     * Each action string carries the Audio108813 part, so this manager acts on and broadcasts only
     * its own intents.
     */
    static final String ACTION_EXPAND =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.action.EXPAND";
    static final String ACTION_SAVE =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.action.SAVE";
    static final String ACTION_CANCEL =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.action.CANCEL";

    // Actions of the Intents broadcast by this service.
    static final String ACTION_PLAYLIST_LOADED_BROADCAST =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.broadcast.PLAYLIST_LOADED";
    static final String ACTION_PLAYLIST_NOT_LOADED_BROADCAST =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    static final String ACTION_PLAYLIST_EXPANDED_BROADCAST =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    static final String ACTION_PLAYLIST_SAVED_BROADCAST =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.broadcast.PLAYLIST_SAVED";
    static final String ACTION_ERROR_BROADCAST =
            "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager.broadcast.ERROR";

    // Extras of the Intents received and broadcast by this service.
    static final String EXTRA_FILENAME =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    /**
     * The extra keys carry no class-specific part; receivers tell managers apart by action, not by
     * these keys.
     */
    static final String EXTRA_MAX_AGE_MILLISECS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    static final String EXTRA_STATUS =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    static final String EXTRA_PLAYLIST_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    static final String EXTRA_FILES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    static final String EXTRA_TITLES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Indicates the status of the running PlaylistManager.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * The Playlist currently being managed. It is shared by all instances of this
     * PlaylistManager.
     */
    private static Playlist currentPlaylist;
    /**
     * The object used to load and save a Playlist file.
     */
    private volatile PlaylistFileStore storage;
    /**
     * The object responsible for expanding the Playlist.
     */
    private volatile PlaylistExpander expander;
    /**
     * Indicates whether this PlaylistManager has been cancelled.
     */
    private volatile boolean cancelled;

    /**
     * A name for the worker thread managed by the IntentService that runs this PlaylistManager.
     */
    public Audio108813_PlaylistManager() {
        // IntentService handles queued intents one by one on a single worker thread with this
        // name, so load, expand and save never overlap within an instance.
        super("Audio108813_PlaylistManager");
    }

    /**
     * Load a Playlist from file.
     *
     * @param filename The filename of the Playlist.
     * @param maxAgeMilliSecs The maximum age in milliseconds of a Playlist file to be
     *                        considered as valid and fresh.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
        Playlist retrievedList = null;

        // Published in the volatile field before reading so a cancel from onStartCommand or
        // onDestroy can mark the store during readFile.
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                long baseTime = System.currentTimeMillis();
                storage.readFile(this, filename);
                if (!storage.isCancelled() && !storage.isFailed()) {
                    // Example: baseTime 90,000,000 and lastModified 1,000,000 give an age of
                    // 89,000,000 ms, above the default limit of 86,400,000, so the status becomes
                    // STALE and null is returned. A negative age, a file dated in the future, is
                    // stale too. A maxAgeMilliSecs of zero or less turns the age check off.
                    long fileAge = baseTime - storage.timestamp;
                    // Is the file too old?
                    if (maxAgeMilliSecs > 0 && (fileAge < 0 || fileAge > maxAgeMilliSecs)) {
                        // It's TOO OLD!!
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // The file is not too old; read the Playlist from it.
                        retrievedList = storage.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so this catch has to come
                // first, or the code will not compile.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        // Null covers stale, missing, unreadable, failed and cancelled files; if the store fails
        // or is cancelled without throwing, the status is left as the caller set it.
        return retrievedList;
    }

    /**
     * Retrieve a previously set status from PlaylistManager's SharedPreferences.
     * @param context A Context instance within which this method is called directly.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus retrieved = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager", MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
            // valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus
            // name; the getString default is never reached, since contains was checked first.
            retrieved = PlaylistStatus.valueOf(prefs.getString(
                    "STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return retrieved;
    }

    /**
     * Returns the Playlist shared by all instances of this PlaylistManager, or null if
     * none has been loaded or expanded yet.
     */
    static Playlist getCurrentPlaylist() {
        // The field is static, so the Playlist outlives a single service instance; it is read and
        // written without a lock.
        return currentPlaylist;
    }

    /* Replaces the Playlist shared by all instances of this PlaylistManager. */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Save a Playlist to file.
     *
     * @param playlist The Playlist to save.
     * @param filename The filename of the Playlist.
     *
     */
    private void savePlaylist(Playlist playlist, String filename) {

        // A null playlist or a null or empty filename writes nothing and is reported as
        // ERROR_SAVING.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // Replaces any store remaining from an earlier load.
            storage = new PlaylistFileStore(playlist);
            try {
                if (storage != null) {
                    storage.writeFile(this, filename);
                    // SAVED is stored before the broadcast, so a receiver calling getStatus
                    // already sees it.
                    setStatus(PlaylistStatus.SAVED);
                    // Broadcast that the Playlist was saved. Include the filename.
                    Intent actionSaveIntent = new Intent();
                    // Having an action string is CRITICAL! It identifies the Intent.
                    actionSaveIntent.setAction(ACTION_PLAYLIST_SAVED_BROADCAST);
                    actionSaveIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    actionSaveIntent.putExtra(EXTRA_FILENAME, filename);
                    // Broadcast the Intent.
                    sendBroadcast(actionSaveIntent);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
            }
        } else {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * The various PlaylistManager methods call this set method so that the PlaylistManager's
     * thread can have a centralized place where the field is both set and saved for retrieval
     * by other processes.
     *
     * @param status The current status of the PlaylistManager.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108813.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                // commit() writes synchronously, so the stored status is saved before any
                // broadcast that follows this call.
                editor.commit();
            }
        }
    }

    /**
     * Broadcast an Intent indicating an error has occurred, whether loading, expanding, or
     * saving.
     *
     * @param filename Name of the Playlist file that the caller had attempted to load or save.
     * @param playlistId Id of the Playlist that the caller had attempted to expand.
     */
    private void broadcastError(String filename, String playlistId) {
        // Broadcast the error together with the current status.
        Intent actionErrorIntent = new Intent();
        // Having an action string is CRITICAL! It identifies the Intent.
        actionErrorIntent.setAction(ACTION_ERROR_BROADCAST);
        actionErrorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status field is reported, so callers must call setStatus before this method to
        // broadcast the right status.
        actionErrorIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            actionErrorIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            actionErrorIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        // Broadcast the Intent.
        sendBroadcast(actionErrorIntent);
    }

    /**
     * Whether the PlaylistManager is currently expanding a Playlist.
     *
     * @param context A Context instance within which this method is called directly.
     * @return True if so.
     */
    static boolean isExpanding(ContextWrapper context) {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Whether the PlaylistManager is currently either loading or expanding a Playlist.
     *
     * @param context A Context instance within which this method is called directly.
     * @return True if so.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Whether the PlaylistManager is currently either saving or expanding a Playlist.
     *
     * @param context A Context instance within which this method is called directly.
     * @return True if so.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store in a SAVING run is spared so its write is not abandoned; pending or running
        // loads and expansions are cancelled.
        if (status != PlaylistStatus.SAVING &&
                storage != null && (storage.isPending() || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }
        if (expander != null &&
                (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Do the specified action.
     *
     * @param intent The Intent used to launch the service, and include a valid action keyword.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent may be null when the system restarts the service.
        if (intent == null) return;

        String action = intent.getAction();

        // Don't do anything if it isn't a registered action string.
        if (ACTION_LOAD.equals(action)) {
            // Stored first so isLoadingOrExpanding stays true for the whole load.
            setStatus(PlaylistStatus.LOADING);
            // The Intent should contain the name of the Playlist file to load, as well
            // as the maximum age in milliseconds of the Playlist file.
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            // Without the extra the limit is one day, 86,400,000 ms.
            long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);

            if (filename != null && !"".equals(filename)) {
                // Load the Playlist from its file.
                Playlist retrievedList = loadPlaylist(filename, maxAge);

                // In case we needed to stop loading the Playlist...
                if (cancelled ||
                        (storage != null && storage.isCancelled()) ||
                        (expander != null && expander.isCancelled())) {
                    // A cancelled expander kept from an earlier EXPAND in this instance also makes
                    // this load count as cancelled.
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);

                } else {
                    // If the Playlist could not be retrieved, then allow the app's UI
                    // to handle the situation.
                    if (retrievedList == null) {
                        // EXTRA_STATUS lets the receiver tell STALE from NOT_FOUND or
                        // ERROR_LOADING; this path sends no error broadcast.
                        Intent actionIntent = new Intent();
                        // Having an action string is CRITICAL! It identifies the Intent.
                        actionIntent.setAction(ACTION_PLAYLIST_NOT_LOADED_BROADCAST);
                        actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        actionIntent.putExtra(EXTRA_STATUS, status.name());
                        actionIntent.putExtra(EXTRA_FILENAME, filename);
                        // Broadcast the Intent.
                        sendBroadcast(actionIntent);

                    } else {

                        // Broadcast that the Playlist was loaded. Include the filename.
                        Intent actionIntent = new Intent();
                        // Having an action string is CRITICAL! It identifies the Intent.
                        actionIntent.setAction(ACTION_PLAYLIST_LOADED_BROADCAST);
                        actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Set before the broadcast so a receiver calling getCurrentPlaylist sees
                        // the new Playlist. The status remains FRESH.
                        setCurrentPlaylist(retrievedList);
                        actionIntent.putExtra(EXTRA_FILENAME, filename);
                        // Broadcast the Intent.
                        sendBroadcast(actionIntent);
                    }
                }
            } else {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
            }
        } else if (ACTION_EXPAND.equals(action)) {
            // Expansion needs a Playlist left by an earlier LOAD or setCurrentPlaylist.
            setStatus(PlaylistStatus.EXPANDING);
            Playlist playlistToExpand = getCurrentPlaylist();
            if (playlistToExpand == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            // Captured because playlistToExpand may be nulled below, while the cancel and error
            // broadcasts still need the id.
            String playlistId = playlistToExpand.getId();
            // The Intent holds the resource ids of the track arrays, the filename, and
            // whether to save the expanded Playlist to that file; default to false.
            int playlistFilesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
            // Every id must name a string-array resource; getStringArray throws
            // Resources.NotFoundException otherwise, for example for the default 0.
            int playlistTitlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
            int playlistDescriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
            int playlistTrackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            // A null or empty filename turns the save off.
            boolean needsSaving = filename != null && !"".equals(filename) &&
                    intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

            // The resources that contain the files, titles, descriptions and types of the
            // various tracks in this Playlist.
            String[] remoteFiles = null;
            String[] titles = null;
            String[] descriptions = null;
            String[] typesStr = null;

            // In case we needed to stop expanding the Playlist...
            if (cancelled) {
                // The cancel is reported once here and the checks below are skipped.
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistToExpand.getId());
                playlistToExpand = null;
                return;

            } else if (playlistToExpand != null)  {
                Resources res = getResources();
                if (res != null) {
                    // Published in the volatile field before addTracks and build, so a cancel from
                    // onStartCommand or onDestroy can reach it mid-expansion.
                    expander = new PlaylistExpander(playlistToExpand.getId(), playlistToExpand.getName());
                    if (expander != null) {
                        remoteFiles = res.getStringArray(playlistFilesResId);
                        titles = res.getStringArray(playlistTitlesResId);
                        descriptions = res.getStringArray(playlistDescriptionsResId);
                        typesStr = res.getStringArray(playlistTrackTypesResId);

                        playlistToExpand =
                                expander.setTitle(playlistToExpand.getTitle()).
                                        setDescription(playlistToExpand.getDescription()).
                                        setImageUrl(playlistToExpand.getImageUrl()).
                                        setCategory(playlistToExpand.getCategory()).
                                        addTracks(remoteFiles, titles, descriptions, typesStr).build();
                    } else {
                        playlistToExpand = null;
                    }
                } else {
                    playlistToExpand = null;
                }
            }

            // If I cancelled this expansion then the expander will tell me so!
            if (cancelled || (expander != null && expander.isCancelled())) {
                // A cancel arriving during build shows up only here, and the shared Playlist is
                // then not replaced.
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistId);

            } else {
                if (playlistToExpand != null) {
                    // A save that follows moves the status on to SAVING and then SAVED or
                    // ERROR_SAVING.
                    setStatus(PlaylistStatus.EXPANDED);

                    if (playlistToExpand != null) {
                        // Broadcast that expansion has completed. Include the Id.
                        Intent actionExpandIntent = new Intent();
                        // Having an action string is CRITICAL! It identifies the Intent.
                        actionExpandIntent.setAction(ACTION_PLAYLIST_EXPANDED_BROADCAST);
                        actionExpandIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        setCurrentPlaylist(playlistToExpand);
                        actionExpandIntent.putExtra(EXTRA_PLAYLIST_ID, playlistToExpand.getId());
                        // Broadcast the Intent.
                        sendBroadcast(actionExpandIntent);
                    }

                    // Save the expanded Playlist if asked to.
                    if (needsSaving) {
                        // Runs after the expanded broadcast, so PLAYLIST_EXPANDED always goes out
                        // before PLAYLIST_SAVED.
                        savePlaylist(playlistToExpand, filename);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                }
            }
        } else if (ACTION_SAVE.equals(action)) {
            // savePlaylist replaces this with ERROR_SAVING if it rejects its arguments.
            setStatus(PlaylistStatus.SAVING);
            // Saving a Playlist; get the Playlist itself (pre-stored in this
            // PlaylistManager) and the filename, and let savePlaylist() handle it.
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            Playlist playlistToSave = getCurrentPlaylist();
            savePlaylist(playlistToSave, filename);

        } else if (ACTION_CANCEL.equals(action)) {
            // Cancelling is handled in onStartCommand().
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread while onHandleIntent may be working on the worker thread,
        // so a cancel acts immediately rather than queuing behind the task it should stop. The
        // cancelled flag is never cleared, so every later LOAD or EXPAND in this instance also
        // reports a cancelled status.
        String action = (intent != null) ? intent.getAction() : null;
        if (action != null) {
            // call for a stop to all actions.
            if (ACTION_CANCEL.equals(action)) {
                // Mark that this is canceled.
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }

                // Try to stop the IntentService.
                stopSelf();
            }
        }
        // Calling super still queues the cancel intent, which onHandleIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }
}
