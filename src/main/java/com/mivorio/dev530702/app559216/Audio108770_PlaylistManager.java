/*
 * Runs playlist jobs as an IntentService. LOAD, EXPAND and SAVE intents are handled one at a time
 * on the worker thread in onHandleIntent. A CANCEL intent is caught in onStartCommand on the main
 * thread, so it can flag the job that is already running. The playlist that is loaded or expanded
 * is kept in a static field shared through getCurrentPlaylist and setCurrentPlaylist, and EXPAND
 * and SAVE act on whatever is there, so a load or a setCurrentPlaylist call must come first. Each
 * step records its status in a field and also in a private SharedPreferences file, which the
 * static query helpers read without needing a service instance. Results go out as default-category
 * broadcasts: loaded, not loaded, expanded, saved or error.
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

public class Audio108770_PlaylistManager extends IntentService {
    /**
     * Static, so it outlives each service instance and is shared between the worker thread and
     * outside callers. It is replaced only by setCurrentPlaylist, a successful load or a
     * successful expansion.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Volatile because onStartCommand and onDestroy read and mark it on the main thread while
     * onHandleIntent replaces it on the worker thread. Each load or save creates a new store.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * Last status set by this instance. setStatus also persists it, and error and NOT_LOADED
     * broadcasts copy its name.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set only by a CANCEL intent and never cleared in this class, so it stays set for the rest of
     * this instance's life.
     */
    private volatile boolean cancelled;

    public Audio108770_PlaylistManager() {
        super("Audio108770_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns the playlist only when the store loads without cancel or failure and the file is
     * young enough. Otherwise it returns null, and status shows the reason when one was set.
     */
    private Playlist loadPlaylistFile(String filename, long maxFileAgeMillisecs) {
        Playlist playlist = null;

        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                // Taken before load, so age is measured from when loading began. Example: with the
                // default limit of 86400000 ms and a timestamp 90000000 ms before now, fileAge
                // exceeds the limit, STALE is set and null is returned.
                long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                // When the store is cancelled or failed without throwing, no status is written
                // here, so status keeps its earlier value and null is returned.
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    long fileAge = now - fileStore.timestamp;
                    // A limit of zero or less turns the age check off. A timestamp later than now
                    // gives a negative age, which counts as stale.
                    if (maxFileAgeMillisecs <= 0 || (fileAge >= 0 && fileAge <= maxFileAgeMillisecs)) {
                        playlist = fileStore.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so its catch must come first
                // for the separate NOT_FOUND status to be reachable.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Reads the same preference file and key that setStatus writes, so it works from any context
     * even when the service is not running, and gives UNKNOWN when nothing is stored yet. A stored
     * text that names no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus retVal = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager",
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
     * On success, sets SAVED, broadcasts PLAYLIST_SAVED with the filename and returns early. A
     * null playlist, a null or empty filename, or an IOException all fall through to ERROR_SAVING
     * and an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            // While status is SAVING, onDestroy does not mark this store cancelled.
            setStatus(PlaylistStatus.SAVING);
            fileStore = new PlaylistFileStore(playlist);
            if (fileStore != null) {
                try {
                    fileStore.save(this, filename);

                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(
                            "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
     * The field is updated first, so a broadcast built right after carries the new status. The
     * name is then persisted with commit, which writes synchronously, so readStatus sees it before
     * this returns.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager",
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
     * Always carries the current status name. Filename and playlist id are added only when
     * non-null, so receivers must treat both as optional. Callers set the status before calling,
     * so the status reflects the failure.
     */
    private void sendErrorBroadcast(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(
                "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.ERROR");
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
     * This helper and the two after it answer from the persisted status rather than the live
     * field. They therefore report the last state written by any instance, even after the service
     * has stopped.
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
        // A store that is still pending or running is marked cancelled unless a save is in
        // progress. An expander that is pending or running is always cancelled.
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
            // LOAD needs a non-empty filename. The optional max age defaults to 86400000 ms, which
            // is 24 hours.
            if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.LOAD".equals(action)) {
                // Persisted before any work, so isLoadingOrExpanding reports true for the whole
                // load.
                setStatus(PlaylistStatus.LOADING);

                final String filename = workIntent.getStringExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                final long maxFileAgeMillisecs = workIntent.getLongExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000);
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylistFile(filename, maxFileAgeMillisecs);
                    // Checked after the load returns, and it takes precedence over any result. The
                    // flag or a cancelled store marks a CANCEL that arrived while the file was
                    // being read.
                    if (cancelled
                            || ((fileStore != null) && fileStore.isCancelled())
                            || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        sendErrorBroadcast(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(
                                    "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before the broadcast, so receivers can fetch the new
                            // playlist through getCurrentPlaylist. Status stays FRESH from
                            // loadPlaylistFile.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // There is no result and no cancel. The broadcast carries the status left
                        // by loadPlaylistFile, such as NOT_FOUND, STALE or ERROR_LOADING, so
                        // receivers can tell why.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(
                                "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(
                                "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS",
                                status.name());
                        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    // Reached only for a null or empty filename.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    sendErrorBroadcast(filename, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPAND needs a current playlist. It builds a new one from that playlist's fields
                // and tracks plus four string-array resources named by id extras.
                setStatus(PlaylistStatus.EXPANDING);

                Playlist playlist = currentPlaylist;
                if (playlist != null) {
                    String playlistId = playlist.getId();
                    // All four ids default to 0, and Resources.getStringArray throws
                    // Resources.NotFoundException for an id with no array, so callers must supply
                    // every id.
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
                    // A save after expansion happens only when the flag is true and a non-empty
                    // filename is given.
                    final boolean saveAfterExpanding =
                            (filename != null) && (!"".equals(filename)) &&
                                    workIntent.getBooleanExtra(
                                            "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                                            false);
                    Playlist expandedPlaylist = null;

                    // A CANCEL that arrived before building starts ends the job here without
                    // creating an expander.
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

                                // The result keeps the source id, name, description, artwork, tags
                                // and existing tracks, then adds tracks taken from the four
                                // arrays.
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
                    // Checked again because a CANCEL can arrive while build runs, and a cancel
                    // takes precedence over a built result.
                    if (cancelled || ((expander != null) && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(
                                    "com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before the broadcast, so receivers see the expanded
                            // playlist through getCurrentPlaylist.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(
                                    "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID",
                                    expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // Runs in the same job, moving status from EXPANDED to SAVING and then to
                        // SAVED or ERROR_SAVING, each with its own broadcast.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    }
                } else {
                    // With no current playlist, the error broadcast carries neither a filename nor
                    // an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    sendErrorBroadcast(null, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever playlist is current. savePlaylist sets SAVING again, and reports
                // ERROR_SAVING when there is no playlist or no filename.
                setStatus(PlaylistStatus.SAVING);

                final String filename = workIntent.getStringExtra(
                        "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                savePlaylist(currentPlaylist, filename);
            } else if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.CANCEL".equals(action)) {
                // Nothing to do, a CANCEL intent is handled in onStartCommand().
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on the main thread as each intent arrives, before it is queued, so a CANCEL can
        // flag the job that onHandleIntent is running right now.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108770.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (fileStore != null) {
                    fileStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Asks the system to stop the service, which leads to onDestroy and its own cancel
                // checks.
                stopSelf();
            }
        }

        // The superclass queues every intent for onHandleIntent, CANCEL included.
        return super.onStartCommand(intent, flags, startId);
    }
}
