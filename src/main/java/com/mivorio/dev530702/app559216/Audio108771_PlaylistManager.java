/*
 * Handles playlist jobs in an IntentService. LOAD, EXPAND and SAVE intents run one after another
 * on the worker thread through onHandleIntent, while onStartCommand intercepts CANCEL on the main
 * thread so it can flag the job in progress. A static field holds the current playlist for
 * getCurrentPlaylist and setCurrentPlaylist, and expand and save work on it, so it must be loaded
 * or set first. Every status change goes to a field and to a private SharedPreferences file, whose
 * stored value the static query helpers read from any context. Outcomes are announced as
 * default-category broadcasts: loaded, not loaded, expanded, saved or error.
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

public class Audio108771_PlaylistManager extends IntentService {
    /**
     * Static, so it survives each service instance and is shared by the worker thread and outside
     * callers. Only setCurrentPlaylist, a successful load or a successful expansion replace it.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Volatile since onStartCommand and onDestroy touch it on the main thread while onHandleIntent
     * swaps in a new store for each load or save on the worker thread.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * Last status set by this instance. setStatus persists it, and the error and NOT_LOADED
     * broadcasts include its name.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only a CANCEL intent sets it, and nothing in this class clears it, so it stays set for the
     * rest of this instance's life.
     */
    private volatile boolean cancelled;

    public Audio108771_PlaylistManager() {
        super("Audio108771_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns the playlist only when the store loads without cancel or failure and the file is
     * within the age limit. In every other case it returns null, with any reason left in status.
     */
    private Playlist loadPlaylistFile(String filename, long maxFileAgeMillisecs) {
        Playlist playlist = null;

        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                // Captured before load, so age counts from the start of loading. Example: with a
                // limit of 86400000 ms and a file stamped 90000000 ms ago, fileAge is over the
                // limit, status becomes STALE and null is returned.
                long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                // A cancelled or failed store that did not throw leaves status unchanged here, and
                // null is returned.
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    long fileAge = now - fileStore.timestamp;
                    // A limit at or below zero skips the age check. A timestamp ahead of now
                    // yields a negative age, which is treated as stale.
                    if (maxFileAgeMillisecs <= 0 || (fileAge >= 0 && fileAge <= maxFileAgeMillisecs)) {
                        playlist = fileStore.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                // This catch sits before the IOException catch because FileNotFoundException is
                // its subclass. Reversed, the NOT_FOUND branch could not be reached.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Reads the preference file and key that setStatus writes, so any context can query it while
     * the service is stopped, and gives UNKNOWN if nothing is stored. Stored text that matches no
     * PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus retVal = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
            retVal = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return retVal;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A successful save sets SAVED, broadcasts PLAYLIST_SAVED with the filename and returns early.
     * A missing playlist, a null or empty filename, or an IOException falls through to
     * ERROR_SAVING and an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            // Setting SAVING here stops onDestroy from marking the store cancelled during the
            // write.
            setStatus(PlaylistStatus.SAVING);
            fileStore = new PlaylistFileStore(playlist);
            if (fileStore != null) {
                try {
                    fileStore.save(this, filename);

                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(
                            "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        sendErrorBroadcast(filename, null);
    }

    /**
     * The field is set before persisting, so a broadcast built next reports the new status. commit
     * writes synchronously, so readStatus sees the value as soon as this returns.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * The status name is always included. Filename and playlist id are added only when non-null,
     * so receivers must handle their absence. Callers update status first.
     */
    private void sendErrorBroadcast(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(
                "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcastIntent.putExtra(
                    "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(
                    "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    /**
     * This helper and the two that follow use the persisted status, not the live field, so they
     * reflect the last value written by any instance, even after the service has stopped.
     */
    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING
                || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING
                || status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A pending or running store is marked cancelled unless status is SAVING. A pending or
        // running expander is always cancelled.
        if ((status != PlaylistStatus.SAVING)
                && (fileStore != null) && (fileStore.isPending() || fileStore.isRunning())) {
            fileStore.state = TaskState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            final String action = workIntent.getAction();
            // LOAD requires a non-empty filename. The max age extra defaults to 86400000 ms, which
            // is 24 hours.
            if ("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.action.LOAD".equals(action)) {
                // Written before loading starts, so isLoadingOrExpanding returns true throughout.
                setStatus(PlaylistStatus.LOADING);

                final String filename = workIntent.getStringExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                final long maxFileAgeMillisecs = workIntent.getLongExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000);
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylistFile(filename, maxFileAgeMillisecs);
                    // Evaluated after loading, and it overrides any result. A CANCEL during the
                    // read shows up through the flag or the store's cancelled state.
                    if (cancelled
                            || ((fileStore != null) && fileStore.isCancelled())
                            || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        sendErrorBroadcast(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(
                                    "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before broadcasting, so receivers can read it through
                            // getCurrentPlaylist. Status remains FRESH.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // A null result that was not cancelled. The broadcast includes the status
                        // loadPlaylistFile left, for example NOT_FOUND, STALE or ERROR_LOADING.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(
                                "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(
                                "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS",
                                status.name());
                        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    // Taken only when the filename is null or empty.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    sendErrorBroadcast(filename, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPAND requires a current playlist. It builds a new playlist from it plus four
                // string-array resources whose ids come in the extras.
                setStatus(PlaylistStatus.EXPANDING);

                Playlist playlist = currentPlaylist;
                if (playlist != null) {
                    String playlistId = playlist.getId();
                    // Each id defaults to 0, and Resources.getStringArray throws
                    // Resources.NotFoundException for an id without an array, so all four must be
                    // provided.
                    int filesId = workIntent.getIntExtra(
                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesId = workIntent.getIntExtra(
                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsId = workIntent.getIntExtra(
                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesId = workIntent.getIntExtra(
                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String filename = workIntent.getStringExtra(
                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // True only with a non-empty filename and the flag set.
                    final boolean saveAfterExpanding =
                            (filename != null) && (!"".equals(filename)) &&
                                    workIntent.getBooleanExtra(
                                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                                            false);
                    Playlist expandedPlaylist = null;

                    // A CANCEL received before building begins stops the job here without creating
                    // an expander.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        sendErrorBroadcast(null, playlist.getId());
                        return;
                    } else if (playlist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            expander = new PlaylistExpander(playlist.getId(), playlist.getName());
                            if (expander != null) {
                                String[] files = resources.getStringArray(filesId);
                                String[] titles = resources.getStringArray(titlesId);
                                String[] descriptions = resources.getStringArray(descriptionsId);
                                String[] trackTypes = resources.getStringArray(trackTypesId);

                                // The new playlist copies the source id, name, description,
                                // artwork, tags and tracks, then appends tracks built from the
                                // four arrays.
                                expandedPlaylist = expander
                                        .withDescription(playlist.getDescription())
                                        .withArtwork(playlist.getArtwork())
                                        .withTags(playlist.getTags())
                                        .withTracks(playlist.getTracks())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // Checked again because a CANCEL may come in during build. Cancellation
                    // overrides a built playlist.
                    if (cancelled || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(
                                    "com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before the broadcast, so receivers can read the expanded
                            // playlist via getCurrentPlaylist.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(
                                    "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID",
                                    expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // Continues in this job, with status going from EXPANDED to SAVING and
                        // then to SAVED or ERROR_SAVING, and a broadcast for each outcome.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    }
                } else {
                    // No current playlist, so the error broadcast has neither a filename nor an
                    // id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    sendErrorBroadcast(null, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.action.SAVE".equals(action)) {
                // Saves the current playlist. savePlaylist repeats SAVING and reports ERROR_SAVING
                // if the playlist is null or the filename is missing.
                setStatus(PlaylistStatus.SAVING);

                final String filename = workIntent.getStringExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                savePlaylist(currentPlaylist, filename);
            } else if ("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.action.CANCEL".equals(action)) {
                // Nothing to do, a CANCEL intent is handled in onStartCommand().
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Called on the main thread for each arriving intent before it is queued, which lets
        // CANCEL reach a job running in onHandleIntent at once.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108771.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (fileStore != null) {
                    fileStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Requests that the service stop, which triggers onDestroy and its cancellation
                // checks.
                stopSelf();
            }
        }

        // Every intent, CANCEL included, is passed on to be queued for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }
}
