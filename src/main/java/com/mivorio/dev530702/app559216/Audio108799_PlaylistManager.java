/*
 * Runs playlist LOAD, EXPAND and SAVE intents one at a time on the IntentService worker thread,
 * while a CANCEL intent takes effect immediately in onStartCommand. A load reads a cached playlist
 * through PlaylistFileStore and refuses it past a maximum age. An expansion builds on the shared
 * playlist, adding tracks from four string-array resources via PlaylistExpander, and may save the
 * result. A save writes the shared playlist to a file. Every step writes a PlaylistStatus to a
 * field and to a private SharedPreferences file read by the static queries, and announces its
 * outcome by broadcast. A static field carries the playlist from one request to the next.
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

public class Audio108799_PlaylistManager extends IntentService {

    /**
     * Volatile because the worker thread writes these fields and onStartCommand and onDestroy read
     * them on the main thread. fileStore is the store of the latest load or save, and expander is
     * the latest expansion.
     */
    private volatile PlaylistFileStore fileStore;
    private volatile PlaylistExpander expander;
    /**
     * In-memory mirror of the persisted status; the broadcast extras are taken from this field.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only assigned true, by CANCEL; LOAD and EXPAND consult it after their work and then drop any
     * result.
     */
    private volatile boolean cancelled;

    public Audio108799_PlaylistManager() {
        // IntentService gives its worker thread this name.
        super("Audio108799_PlaylistManager");
    }

    /**
     * Yields a playlist only for an uncancelled, unfailed load of a file within maxAgeMillis. A
     * stale file, a missing file or an IOException returns null with STALE, NOT_FOUND or
     * ERROR_LOADING as the status. A cancel or failure reported without an exception leaves the
     * caller's status in place.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        // Kept in the field so that a CANCEL or onDestroy can cancel it mid-load.
        fileStore = new PlaylistFileStore();
        if (fileStore != null) {
            try {
                long loadStartMillis = System.currentTimeMillis();
                fileStore.load(this, filename);
                if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
                    // Worked case: a start of 200,000,000 against a timestamp of 150,000,000 gives
                    // 50,000,000 ms, under the default 86,400,000, so the file is FRESH. A
                    // timestamp later than the start gives a negative age, which is treated as
                    // stale.
                    long ageMillis = loadStartMillis - fileStore.timestamp;
                    // a non-positive max age means the cached file never goes stale
                    if (maxAgeMillis > 0L && (ageMillis < 0L || ageMillis > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = fileStore.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // This catch precedes the IOException catch because FileNotFoundException extends
                // IOException; the reverse order would not compile.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Requires a non-null playlist and a non-empty filename. Success broadcasts PLAYLIST_SAVED
     * with the filename, while rejected input or an IOException ends in ERROR_SAVING and an ERROR
     * broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        boolean saved = false;
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // onDestroy does not cancel this store while status is SAVING.
            fileStore = new PlaylistFileStore(playlist);
            if (fileStore == null) {
                return;
            }
            try {
                fileStore.save(this, filename);
                // Only reached when save returns normally, so a thrown IOException falls to the
                // error path below.
                saved = true;
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.broadcast.PLAYLIST_SAVED");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!saved) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * The hand-off point: LOAD and EXPAND write it, and EXPAND and SAVE read it. As a static field
     * it outlives any single service instance.
     */
    static Playlist getSharedPlaylist() {
        return sharedPlaylist;
    }

    static void setSharedPlaylist(Playlist playlist) {
        Audio108799_PlaylistManager.sharedPlaylist = playlist;
    }

    /**
     * Yields UNKNOWN when STATUS is absent. Only constant names are valid, as setStatus stores
     * them, because Enum.valueOf throws for any other text.
     */
    static PlaylistStatus readStatus(ContextWrapper wrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = wrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
            String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(statusName);
        }
        return status;
    }

    /**
     * Built on the persisted status, so these queries work from any component without a service
     * instance, and they report the last status written even after the service has stopped.
     */
    static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper wrapper) {
        return readStatus(wrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels a pending or running store unless a save is under way, and cancels a pending or
     * running expander.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING &&
                fileStore != null && (fileStore.isPending() || fileStore.isRunning())) {
            fileStore.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();
        super.onDestroy();
    }

    /**
     * commit is synchronous, so a readStatus that follows in the same process reads the new name.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Reports the current status, so each caller sets its failure status first. The filename and
     * playlist id extras appear only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(intent);
    }

    /**
     * Each action first publishes its in-progress status for the static queries.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // Falls back to 86,400,000 ms, 24 hours, when the caller gives no limit.
                long maxAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000L);
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // Tested before the result, so a late cancel still throws away a loaded
                    // playlist. The expander checked here is the one left by a prior EXPAND, if
                    // any.
                    if (cancelled ||
                            (fileStore != null && fileStore.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent bi = new Intent();
                            bi.setAction("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            bi.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before the broadcast goes out, so receivers can read it through
                            // getSharedPlaylist.
                            setSharedPlaylist(playlist);
                            bi.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(bi);
                        }
                    } else {
                        Intent bi = new Intent();
                        bi.setAction("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        bi.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status extra, such as STALE or NOT_FOUND, carries the reason set by
                        // loadPlaylist.
                        bi.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                        bi.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(bi);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // Needs a playlist already stored by a LOAD or an EXPAND; otherwise the branch
                // below reports ERROR_EXPANDING.
                Playlist basePlaylist = getSharedPlaylist();
                if (basePlaylist != null) {
                    // Kept for error broadcasts, independent of the built playlist.
                    String originalPlaylistId = basePlaylist.getId();
                    // Each id is handed to Resources.getStringArray below and must name a
                    // string-array resource; 0 is only the default for a missing extra.
                    int resFilesStringArrayId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int resTitlesStringArrayId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int resDescriptionsStringArrayId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int resTrackTypesStringArrayId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // A null or empty filename turns the save off.
                    boolean saveAfterExpansion = filename != null && !"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    Playlist playlist = null;
                    // An early cancel only sets the status here. The check after the build sees
                    // the same flag and sends the single error broadcast.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    } else {
                        if (basePlaylist != null) {
                            Resources resources = getResources();
                            if (resources != null) {
                                // Placed in the field before building so that onStartCommand can
                                // cancel it during the build.
                                expander = new PlaylistExpander(basePlaylist.getId(), basePlaylist.getTitle());
                                if (expander != null) {
                                    String[] files = resources.getStringArray(resFilesStringArrayId);
                                    String[] titles = resources.getStringArray(resTitlesStringArrayId);
                                    String[] descriptions = resources.getStringArray(resDescriptionsStringArrayId);
                                    String[] trackTypes = resources.getStringArray(resTrackTypesStringArrayId);

                                    // Copies the base playlist's tracks, description, image URL
                                    // and settings into the expander, adds the tracks from the
                                    // four resource arrays, and builds the result.
                                    playlist = expander
                                            .withTracks(basePlaylist.getTracks())
                                            .with(basePlaylist.getDescription())
                                            .with(basePlaylist.getImageUrl())
                                            .with(basePlaylist.getSettings())
                                            .addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                }
                            }
                        }
                    }
                    // Catches both a cancel from before the build and one raised during it, and
                    // reports the original id.
                    if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, originalPlaylistId);
                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            Intent bi = new Intent();
                            bi.setAction("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            bi.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the shared one, so later SAVE and
                            // EXPAND requests use it.
                            setSharedPlaylist(playlist);
                            bi.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(bi);
                        }
                        // Saving comes after the EXPANDED broadcast, so status then moves to
                        // SAVING and ends in SAVED or ERROR_SAVING.
                        if (saveAfterExpansion) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, originalPlaylistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.action.SAVE".equals(action)) {
                // Set before reading the playlist, so isSavingOrExpanding is true and onDestroy
                // leaves the store running.
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                savePlaylist(getSharedPlaylist(), filename);
            } else if ("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.action.CANCEL".equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread for every start, before super queues the intent. CANCEL can
     * therefore reach a request the worker is still processing, and the queued copy is then
     * ignored by onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108799.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (fileStore != null)
                    fileStore.state = TaskState.CANCELLED;
                if (expander != null)
                    expander.cancel();
                // The resulting onDestroy repeats the cancellation for any task still pending or
                // running.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Backing field of the shared playlist accessors.
     */
    private static Playlist sharedPlaylist;
}
