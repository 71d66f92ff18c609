/*
 * Accepts LOAD, EXPAND, SAVE and CANCEL intents, handling the first three serially on the
 * IntentService worker and broadcasting each result. LOAD keeps a stored playlist only if its
 * timestamp falls within an age limit. EXPAND builds a playlist from the current one and four
 * string-array resources. SAVE writes the current playlist to a named file. The static
 * currentPlaylist links these requests, and each status change goes to a field and to private
 * shared preferences read by the static status helpers; CANCEL is handled at once on the main
 * thread by flagging the worker and cancelling the active store or expander.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108815_PlaylistManager extends IntentService {

    /**
     * Holds the store of the latest load or save; volatile because onStartCommand and onDestroy
     * read it from the main thread to cancel it.
     */
    private volatile PlaylistFileStore loader;
    /**
     * Remains set after its EXPAND request ends, so later cancellation checks in LOAD also look at
     * it.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set by CANCEL on the main thread; never cleared here, so every later request to this
     * instance is treated as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Must be updated through setStatus before any broadcast that reads it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Shared across service instances: LOAD and EXPAND write it, EXPAND and SAVE read it.
     */
    private static Playlist currentPlaylist;

    // ---------------------- Service lifecycle methods
    public Audio108815_PlaylistManager() {
        super("Audio108815_PlaylistManager");
    }

    // ------------------ Service methods which can be called by other classes
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audio108815_PlaylistManager.currentPlaylist = currentPlaylist;
    }

    /**
     * Returns the status persisted by setStatus, or UNKNOWN if none was written yet.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager",
                MODE_PRIVATE);
        // valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus name.
        if (preferences != null && preferences.contains("STATUS"))
            status = PlaylistStatus.valueOf(preferences.getString("STATUS",
                    PlaylistStatus.UNKNOWN.name()));

        return status;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        // Called by the system when the service is first created.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // With status SAVING the store is left untouched; otherwise a pending or running store is
        // marked cancelled.
        if (status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning())) {
            loader.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Handled here rather than in onHandleIntent because the worker processes intents one
            // at a time and would only reach CANCEL after the current request.
            if ("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (loader != null)
                    loader.state = TaskState.CANCELLED;
                if (expander != null)
                    expander.cancel();
                stopSelf();
            }
        }
        // Passing the intent on queues it as well, which is why onHandleIntent has an empty CANCEL
        // branch.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // This is running within a thread with a queue,
        // so will always run intent serially.
        // We set a variable to true if the service is cancelled.

        if (intent == null)
            return;

        final String action = intent.getAction();

        if ("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.LOAD".equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
            // Defaults to 24 hours (86400000 ms); a value of 0 or less disables the age check.
            final long sizeInMillis = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
                    86400000L);
            if (filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
            } else {
                // Returns null on a missing, stale or unreadable file, with the cause recorded in
                // status.
                Playlist playlist = loadPlaylist(filename, sizeInMillis);
                // Any cancellation signal discards the result, so currentPlaylist is not replaced.
                if (cancelled || loader != null && loader.isCancelled() || expander != null && expander.isCancelled()) {
                    // Cancelled so quit
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                } else if (playlist != null)
                {
                    // Loaded from file, so broadcast this
                    if (playlist != null) {
                        Intent bIntent = new Intent();
                        bIntent.setAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The loaded playlist becomes current before the broadcast is sent, so
                        // receivers calling getCurrentPlaylist get it.
                        currentPlaylist = playlist;
                        bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(bIntent);
                    }
                } else {
                    // Reports a non-cancelled failure with the status left by loadPlaylist, such
                    // as NOT_FOUND or STALE.
                    Intent bIntent = new Intent();
                    bIntent.setAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    bIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                    bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(bIntent);
                }
            }
        } else if ("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.EXPAND".equals(action)) {
            // Save the status to shared preferences
            setStatus(PlaylistStatus.EXPANDING);
            // Needs a playlist from an earlier LOAD or EXPAND or from setCurrentPlaylist; without
            // one the request ends with ERROR_EXPANDING.
            Playlist playlist = currentPlaylist;
            Playlist newPlaylist = null;
            if (playlist == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
            } else {
                String playlistId = playlist.getId();
                // Each id defaults to 0 and must refer to a string-array resource, or
                // getStringArray throws Resources.NotFoundException.
                int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // A null or empty filename turns the save off.
                boolean saveAfterExpanding = filename != null && !"".equals(filename) &&
                        intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlist.getId());
                } else {
                    if (playlist != null) {
                        final Resources res = getResources();
                        if (res != null) {
                            // Kept in the field before building so onStartCommand can cancel it
                            // during build.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getName());
                            if (expander != null) {
                                String[] files = res.getStringArray(filesResId);
                                String[] titles = res.getStringArray(titlesResId);
                                String[] descriptions = res.getStringArray(descriptionsResId);
                                String[] trackTypes = res.getStringArray(trackTypesResId);
                                newPlaylist = expander.withTracks(playlist.getTracks())
                                        .withDescription(playlist.getDescription())
                                        .withArtwork(playlist.getArtwork())
                                        .withSettings(playlist.getSettings())
                                        .withResources(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                }
                // Avoids a second broadcast when the early cancel branch has already reported.
                if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                    // Already reported as CANCELLED_EXPANDING above
                } else if (cancelled || (expander != null && expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                } else if (newPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                } else {
                    // On success the stored status becomes EXPANDED and, with saveAfterExpanding,
                    // then SAVING and SAVED or ERROR_SAVING.
                    setStatus(PlaylistStatus.EXPANDED);
                    if (newPlaylist != null) {
                        Intent bIntent = new Intent();
                        bIntent.setAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        currentPlaylist = newPlaylist;
                        bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", newPlaylist.getId());
                        sendBroadcast(bIntent);
                    }
                    // If the user has requested to have the playlist saved after being expanded, do this
                    if (saveAfterExpanding) {
                        savePlaylist(newPlaylist, filename);
                    }
                }
            }
        } else if ("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.SAVE".equals(action)) {
            // The playlist saved is whatever currentPlaylist holds when this request is handled.
            setStatus(PlaylistStatus.SAVING);
            Playlist playlist = currentPlaylist;
            String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
            savePlaylist(playlist, filename);
        } else if ("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.action.CANCEL".equals(action)) {
            // Already taken care of in onStartCommand
        }
    }

    // ------------------ Private methods
    private Playlist loadPlaylist(String filename, long maxSize) {
        Playlist playlist = null;
        loader = new PlaylistFileStore();
        // Load the playlist
        if (loader != null) {
            try {
                // Captured before load so the load's own duration is not counted in the age.
                long now = System.currentTimeMillis();
                loader.load(this, filename);
                if (!loader.isCancelled() && !loader.isFailed()) {
                    long age = now - loader.timestamp;
                    // Example: limit 86400000, file stamped 100000000 ms ago, so age exceeds the
                    // limit and the result is STALE with no playlist; a negative age, from a
                    // future timestamp, is also stale.
                    if (maxSize > 0 && (age < 0 || age > maxSize)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    // If it was not too old, return the playlist
                    else {
                        playlist = loader.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // The file was not found - set the status to reflect this
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                // Broke (most likely an IO error) while attempting to load the playlist
                e.printStackTrace();
                // The more specific FileNotFoundException is caught above, mapping to NOT_FOUND;
                // other IO errors map to ERROR_LOADING.
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            // A CANCEL during this save marks this store, but onDestroy leaves it alone because
            // status is SAVING.
            loader = new PlaylistFileStore(playlist);
            if (loader != null) {
                // Save the playlist to file
                try {
                    loader.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    // Broadcast that the playlist was saved
                    Intent bIntent = new Intent();
                    bIntent.setAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    bIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(bIntent);
                } catch (IOException e) {
                    // Broke (most likely an IO error) while attempting to save the playlist
                    e.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    /**
     * Uses commit, which writes synchronously, so the stored status is current for readStatus once
     * this returns.
     */
    private void setStatus(PlaylistStatus newStatus) {
        // Set the status variable
        status = newStatus;
        // Save the status to shared preferences
        SharedPreferences preferences = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager",
                MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Filename and playlist id extras are added only when present; the status extra is always set
     * from the field.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent bIntent = new Intent();
        bIntent.setAction("com.mivorio.dev530702.app559216.Audio108815.PlaylistManager.broadcast.ERROR");
        bIntent.addCategory(Intent.CATEGORY_DEFAULT);
        bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            bIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(bIntent);
    }
}
