package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Service that can load and save playlists asynchronously and can expand them asynchronously using a
 * {@link com.mivorio.dev530702.app559216.PlaylistExpander}.
 */
public class Audio108808_PlaylistManager extends IntentService {

    /** A reference to the current playlist (or null if none is loaded). */
    private static Playlist currentPlaylist;

    /** The file store used by the most recent load or save. */
    private volatile PlaylistFileStore fileStore;

    /** Stores the PlaylistExpander used to expand a playlist. */
    private volatile PlaylistExpander expander;

    /** A flag that indicates if the cancel action has been received. */
    private volatile boolean cancelled;

    /** The current status of this PlaylistManager. */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Returns a reference to the current playlist (or null if no current playlist).
     *
     * @return A reference to the current playlist (or null if no current playlist).
     */
    static Playlist getCurrentPlaylist() {
        // The field is static, so every instance of this service and every caller of
        // getCurrentPlaylist() share one playlist, and it outlives any one service instance.
        return currentPlaylist;
    }

    /**
     * Sets the current playlist in this PlaylistManager.
     *
     * @param playlist The {@link com.mivorio.dev530702.app559216.Playlist} to set as current.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        // Only the reference is stored. LOAD and EXPAND later replace it, and SAVE and EXPAND work
        // on whatever is set here when they run.
        Audio108808_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * Returns true if and only if the playlist manager's status is {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     *
     * @param context Context used to access shared preferences where the status is saved.
     * @return Returns true if and only if the playlist manager's status is
     * {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns true if and only if the playlist manager's status is {@link com.mivorio.dev530702.app559216.PlaylistStatus#LOADING}
     * or {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     *
     * @param context Context used to access shared preferences where the status is saved.
     * @return Returns true if and only if the playlist manager's status is {@link com.mivorio.dev530702.app559216.PlaylistStatus#LOADING}
     * or {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns true if and only if the playlist manager's status is {@link com.mivorio.dev530702.app559216.PlaylistStatus#SAVING}
     * or {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     *
     * @param context Context used to access shared preferences where the status is saved.
     * @return Returns true if and only if the playlist manager's status is {@link com.mivorio.dev530702.app559216.PlaylistStatus#SAVING}
     * or {@link com.mivorio.dev530702.app559216.PlaylistStatus#EXPANDING}.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Reads the saved {@link com.mivorio.dev530702.app559216.PlaylistStatus} from shared preferences.
     *
     * @param context Context used to access shared preferences where the status is saved.
     * @return The current status of the PlaylistManager, or {@link com.mivorio.dev530702.app559216.PlaylistStatus#UNKNOWN
     * PlaylistStatus.UNKNOWN} if no status has been recorded yet.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        // Mode 0 is MODE_PRIVATE. The file name carries the Audio108808 prefix, so this status is
        // kept apart from managers with another prefix.
        SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager", 0);
        // Because of the contains() check, an absent key yields UNKNOWN and the getString default
        // is never used. The stored text must be a PlaylistStatus constant name, as written by
        // setStatus.
        if (prefs != null && prefs.contains("STATUS")) status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        return status;
    }

    /**
     * Sets the status instance variable and saves it to shared preferences.
     *
     * @param status The current status to be set and saved to shared preferences.
     */
    private void setStatus(PlaylistStatus status) {
        // The field is set first because broadcastError reads this.status, so it reports the new
        // value even if the preference write is skipped.
        this.status = status;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager", 0);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString("STATUS", status.name());
                // commit() writes synchronously, so a readStatus call made after this returns sees
                // the new status. The worker thread waits on the disk write.
                edit.commit();
            }
        }

    }

    /**
     * Constructor.
     */
    public Audio108808_PlaylistManager() {
        // The name is given to the IntentService worker thread that runs onHandleIntent.
        super("Audio108808_PlaylistManager");
    }

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cleans up the internal tasks before destroying the playlist manager.
     *
     * @see android.app.IntentService#onDestroy()
     */
    @Override
    public void onDestroy() {
        // While the status is SAVING the store belongs to a save and is not marked cancelled here.
        // Only a load's store is cancelled on destroy.
        if (status != PlaylistStatus.SAVING && fileStore != null) {
            if (fileStore.isPending() || fileStore.isRunning()) {
                // Cancel the loading of a playlist
                fileStore.state = TaskState.CANCELLED;
            }
        }
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                // Cancel the expansion of a playlist
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            String action = intent.getAction();
            // Actions carry the Audio108808 prefix, so this class handles only its own intents.
            // The extra keys have no prefix and are common to all managers.
            if ("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.action.LOAD".equals(action)) {

                /// LOAD PLAYLIST ACTION ///
                setStatus(PlaylistStatus.LOADING);

                // Extract required parameters
                String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // With no MAX_AGE_MILLISECS extra, a file up to 86,400,000 ms (24 hours) old is
                // accepted. Zero or less accepts any age.
                long maxAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

                // Verify required parameters were provided
                if (filename != null && !"".equals(filename)) {
                    // Load the playlist
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // A cancel from the flag, from this load's store, or from an expander left by
                    // an earlier EXPAND in this instance gives CANCELLED_LOADING. In that case any
                    // playlist that was read is dropped.
                    if (!cancelled && (fileStore == null || !fileStore.isCancelled()) && (expander == null || !expander.isCancelled())) {
                        // Broadcast appropriate message depending on if the playlist was loaded
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // The static playlist is replaced before the broadcast goes out,
                                // so receivers can call getCurrentPlaylist() as soon as they get
                                // it.
                                currentPlaylist = playlist;
                                broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status is whatever loadPlaylist left, such as STALE or
                            // NOT_FOUND, which tells receivers why nothing was loaded.
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcast);
                        }

                    } else {
                        // Loading was cancelled
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        // broadcastError copies the current status into the STATUS extra, so the
                        // status must be set before it runs.
                        broadcastError(filename, null);
                    }

                } else {
                    // No filename was provided
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    // Reached for a null or empty FILENAME. A null filename leaves the FILENAME
                    // extra out of the error broadcast.
                    broadcastError(filename, null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.action.EXPAND".equals(action)) {

                /// EXPAND PLAYLIST ACTION ///
                setStatus(PlaylistStatus.EXPANDING);
                Playlist expandedPlaylist = null;

                // Get the current playlist so we can expand it
                Playlist origPlaylist = currentPlaylist;
                String origPlaylistId = null; // Used only for error broadcast below
                if (origPlaylist != null) {
                    origPlaylistId = origPlaylist.getId();

                    // Extract required parameters
                    int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    // Extract optional parameters
                    String newFilename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // A null or empty FILENAME turns the save off.
                    boolean saveAfterExpanding = newFilename != null && !"".equals(newFilename) && intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    // Stop if a cancel was requested
                    if (cancelled) {
                        // Broadcast the fact that the expanding was cancelled
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, origPlaylist.getId());
                    } else {
                        if (origPlaylist != null) {
                            Resources resources = getResources();
                            if (resources != null) {
                                // The expander is stored in the field before build() runs, so a
                                // CANCEL handled by onStartCommand during the build can reach it.
                                expander = new PlaylistExpander(origPlaylist.getId(), origPlaylist.getTitle());
                                if (expander != null) {
                                    // All four resource IDs are required. A missing extra gives 0,
                                    // which names no resource, and getStringArray then throws.
                                    String[] files = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);
                                    // The description, author, image and link are copied from the
                                    // current playlist. Only the tracks come from the resource
                                    // arrays.
                                    expandedPlaylist = expander
                                            .setDescription(origPlaylist.getDescription())
                                            .setAuthor(origPlaylist.getAuthor())
                                            .setImageUrl(origPlaylist.getImageUrl())
                                            .setLink(origPlaylist.getLink())
                                            .addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                }
                            }
                        }
                    }

                    // This is tested before the result, so an expander cancelled mid-build reports
                    // CANCELLED_EXPANDING even if build() returned a playlist.
                    if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                        // The cancellation has already been broadcast above
                    } else if (cancelled || (expander != null && expander.isCancelled())) {
                        // Broadcast the fact that the expanding was cancelled
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, origPlaylistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        if (expandedPlaylist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The playlist is replaced before the broadcast and before the
                            // optional save, so receivers and savePlaylist both see the expanded
                            // playlist.
                            currentPlaylist = expandedPlaylist;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcast);
                        }

                        if (saveAfterExpanding) {
                            // A failed save sends its own ERROR_SAVING broadcast but does not
                            // retract the PLAYLIST_EXPANDED broadcast already sent.
                            savePlaylist(expandedPlaylist, newFilename);
                        }

                    } else {
                        // Expanding failed
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError((String) null, origPlaylistId);
                    }

                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither a filename nor a playlist ID.
                    broadcastError((String)null, (String) null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.action.SAVE".equals(action)) {

                /// SAVE PLAYLIST ACTION ///
                setStatus(PlaylistStatus.SAVING);
                // Get the current playlist
                Playlist playlist = currentPlaylist;
                // Attempt to get the filename provided
                String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // Attempt to save the playlist to the file
                savePlaylist(playlist, filename);
            } else if ("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.action.CANCEL".equals(action)) {

                /// CANCEL PLAYLIST ACTION ///

                // CANCEL function implemented in onStartCommand(Intent, int, int) method
            }
        }
    }

    /**
     * Loads a playlist into memory from a file.
     *
     * @param filename The name of the file to load.
     * @param maxAgeMillis The maximum age in milliseconds of the file that can be loaded; zero or less accepts any age.
     * @return The {@link com.mivorio.dev530702.app559216.Playlist} object that was created from the file, or null if none was loaded.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist newPlaylist = null;

        // Each load gets a new store in the field, so onStartCommand and onDestroy cancel this
        // load rather than an earlier task.
        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                // The time is taken before load(), so the time spent reading is not counted in the
                // file's age.
                long nowMillis = System.currentTimeMillis();
                fileStore.load(this, filename);
                // The timestamp is checked only for a store that was neither cancelled nor failed.
                // Otherwise null is returned.
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    // Get the age of the file
                    long fileAge = nowMillis - fileStore.timestamp;
                    // fileAge >= 0 rejects a timestamp later than now. With now 100,000,000 and
                    // timestamp 20,000,000, the age is 80,000,000 ms, within the 86,400,000
                    // default, so FRESH. With timestamp 10,000,000 the age is 90,000,000, so STALE
                    // and no playlist.
                    if (maxAgeMillis <= 0 || (fileAge >= 0 && fileAge <= maxAgeMillis)) {
                        newPlaylist = fileStore.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it must be caught first
                // to be reported as NOT_FOUND.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return newPlaylist;
    }

    /**
     * Saves the provided {@link com.mivorio.dev530702.app559216.Playlist} to a file.
     *
     * @param playlist The playlist to save to the file.
     * @param filename The name of the file to save the playlist.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        boolean success = false;
        // A null playlist, or a null or empty filename, skips the save and falls through to
        // ERROR_SAVING below.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // The store is kept in the field. onDestroy leaves it alone while the status is
            // SAVING, but a CANCEL still marks it cancelled.
            fileStore = new PlaylistFileStore(playlist);
            if (fileStore != null) {
                try {
                    fileStore.save(this, filename);
                    // success is set only once save() returns without throwing.
                    success = true;
                    setStatus(PlaylistStatus.SAVED);

                    // Broadcast message that a playlist is saved
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcast);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every failure path, including the skip above, ends in exactly one ERROR_SAVING error
        // broadcast.
        if (!success) {
            // Saving failed or there was nothing to save
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Used to broadcast an error or cancellation during one of the PlaylistManager's tasks.
     *
     * @param filename The name of the file where the playlist will be or was saved or loaded, or null if no filename applied.
     * @param playlistId The ID of the playlist that was to be expanded, or else null if a playlist is irrelevant.
     */
    private void broadcastError(String filename, String playlistId) {
        // Receivers read the STATUS extra to tell an error from a cancellation. A null filename or
        // playlist ID leaves that extra out.
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null) broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(broadcast);
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread as soon as an intent arrives, while
        // onHandleIntent runs later on the worker thread. That is why the fields touched here are
        // volatile.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108808.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancel here rather than in onHandleIntent(Intent), which only runs after the current task ends
                cancelled = true;
                if (fileStore != null) fileStore.state = TaskState.CANCELLED;
                if (expander != null) expander.cancel();
                // stopSelf() with no start ID stops the service even when other intents are still
                // queued.
                stopSelf();
            }
        }
        // The CANCEL intent is still queued, and onHandleIntent does nothing for it.
        return super.onStartCommand(intent, flags, startId);
    }

}
