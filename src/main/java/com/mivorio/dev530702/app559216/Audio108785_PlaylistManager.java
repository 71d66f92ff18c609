/*
 * Runs playlist load, expand and save requests in order on a background worker and reports every
 * result by broadcast. A LOAD reads a file through a PlaylistFileStore, refuses data older than a
 * maximum age, and on success makes it the process-wide current playlist. An EXPAND copies that
 * current playlist, adds tracks from four string-array resources, publishes the result and can
 * save it afterwards. A SAVE writes the current playlist to a file. Each status change lands in a
 * field and in private SharedPreferences, and onStartCommand handles cancels outside the queue by
 * setting flags the worker checks.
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

public class Audio108785_PlaylistManager extends IntentService {
    /**
     * An IntentService must always have a constructor that calls the super constructor. 
     * The string supplied to the super constructor is used to give a name to the IntentService's 
     * worker thread.
     */
    public Audio108785_PlaylistManager() {
        super("Audio108785_PlaylistManager");
    }

    /**
     * Static and therefore shared by every instance in the process. Successful LOAD and EXPAND
     * requests replace it, and EXPAND and SAVE read it. Those two need a playlist set beforehand
     * by a LOAD, an EXPAND or setCurrentPlaylist.
     */
    private static Playlist currentPlaylist = null;
    
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * These fields are volatile because the worker thread writes them while onStartCommand and
     * onDestroy read them on the main thread. playlistStore refers to the last store used, whether
     * for loading or saving.
     */
    private volatile PlaylistFileStore playlistStore;
    private volatile PlaylistExpander playlistExpander;
    /**
     * Holds the last value passed to setStatus. Error and PLAYLIST_NOT_LOADED broadcasts send its
     * name as their STATUS extra.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only onStartCommand sets this, and nothing in this class clears it. Once set, every later
     * LOAD or EXPAND in the same instance is reported as cancelled.
     */
    private volatile boolean cancelRequested;

    /**
     * Yields a playlist only after a successful read of data that is fresh enough, and null
     * otherwise. On a null result, status is left at NOT_FOUND, STALE or ERROR_LOADING, or
     * unchanged if the store reports cancelled or failed without an exception. Keeping the store
     * in the field lets a cancel from onStartCommand mark it during the read.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        playlistStore = new PlaylistFileStore();
        if (playlistStore != null) {
            try {
                // Reading the clock before the read keeps the read's own duration out of the age.
                long now = System.currentTimeMillis();
                playlistStore.readFrom(this, filename);
                // A cancelled or failed store produces no playlist and leaves the status
                // untouched. The caller tests isCancelled afterwards.
                if (playlistStore.isCancelled() || playlistStore.isFailed()) {
                	;
                }
                else {
                	long ageMillis = now - playlistStore.timestamp;
                    // Zero or a negative maxAgeMillis disables the check. A negative age, where
                    // the stored timestamp is ahead of now, is also treated as stale. Example:
                    // with a limit of 86,400,000 ms and data stamped 90,000,000 ms ago, the age is
                    // over the limit, so status becomes STALE and the method returns null.
                    if ((maxAgeMillis > 0) && ((ageMillis < 0) || (ageMillis > maxAgeMillis))) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        playlist = playlistStore.createPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            }
            catch (FileNotFoundException e) {
                // This catch must come before the IOException one because FileNotFoundException is
                // its subclass. In the other order the compiler reports it as unreachable.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Gives back the status last stored by setStatus, letting any component with a context check
     * progress without the service. It gives UNKNOWN if nothing has been stored. The preferences
     * file outlives the process, so an old status can still be read after a restart. A stored name
     * matching no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        // The preferences name and the STATUS key have to match those in setStatus, otherwise this
        // only ever returns UNKNOWN.
        SharedPreferences pref = context.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager", Context.MODE_PRIVATE);
        if ((pref != null) && pref.contains("STATUS")) {
            String statusName = pref.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(statusName);
        }
        return status;
    }
    
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Writes the playlist with a fresh store and broadcasts PLAYLIST_SAVED when the write
     * succeeds. A null playlist, a null or empty filename, or an IOException lead to ERROR_SAVING
     * and an error broadcast. That broadcast includes the filename if it is not null.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist != null) && (filename != null) && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore != null) {
                try {
                    playlistStore.writeTo(this, filename);
                    setStatus(PlaylistStatus.SAVED);

                    // Report that playlist has been saved
                    Intent saveIntent = new Intent();
                    saveIntent.setAction("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    saveIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    saveIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(saveIntent);

                    // The return keeps the success path away from the ERROR_SAVING status and
                    // error broadcast below.
                    return;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * All callers are on the onHandleIntent path, so the blocking commit runs on the worker
     * thread. The value is stored before any broadcast that follows it.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        // Save in preferences so other components can query current status
        SharedPreferences pref = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager", Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor prefEditor = pref.edit();
            if (prefEditor != null) {
                prefEditor.putString("STATUS", status.name());
                prefEditor.commit();
            }
        }
    }
    
    /**
     * Takes the STATUS extra from the status field, so setStatus must be called first. A null
     * filename or playlist id is omitted from the intent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent errorIntent = new Intent();
        errorIntent.setAction("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.broadcast.ERROR");
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            errorIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            errorIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(errorIntent);
    }

    /**
     * Like the two helpers below, this checks the stored status rather than the live field, so it
     * works from any context even with no service instance running.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels an unfinished load (unless saving) or expansion before the service goes away.
     */
    @Override
    public void onDestroy() {
        // A save in progress is not interrupted. Otherwise a load that is running or pending is
        // cancelled by writing the store's state field directly.
        if ((status != PlaylistStatus.SAVING) && 
                (playlistStore != null) && (playlistStore.isRunning() || playlistStore.isPending())) {
            playlistStore.state = TaskState.CANCELLED;
        }
        if ((playlistExpander != null) && (playlistExpander.isRunning() || playlistExpander.isPending())) {
            playlistExpander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handles load, expand and save requests on the worker thread, one at a time,
     * and reports the results by broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.action.LOAD".equals(action)) {

                setStatus(PlaylistStatus.LOADING);
                Playlist playlist = null;
                String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // When the extra is absent the limit is 86,400,000 ms, which is 24 hours.
                long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if ((filename != null) && !"".equals(filename)) {
                    playlist = loadPlaylist(filename, maxAgeMillisecs);

                    // Check if we received a cancel request
                    if (cancelRequested || ((playlistStore != null) && playlistStore.isCancelled()) || 
                            ((playlistExpander != null) && playlistExpander.isCancelled())) {
                        // The cancel test above also covers playlistExpander, which holds the last
                        // expander from an EXPAND in this instance. A cancelled earlier expansion
                        // makes this load report a cancel as well.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent loadIntent = new Intent();
                                loadIntent.setAction("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                loadIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Only a load that succeeded and was not cancelled replaces the
                                // shared current playlist.
                                setCurrentPlaylist(playlist);
                                loadIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(loadIntent);
                            }
                        }
                        else {
                            Intent loadIntent = new Intent();
                            loadIntent.setAction("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            loadIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status sent is the one loadPlaylist left behind: NOT_FOUND,
                            // STALE or ERROR_LOADING. It remains LOADING if the store failed
                            // without throwing.
                            loadIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                            loadIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(loadIntent);
                        }
                    }
                }
                else {
                    // A null or empty filename is refused before any store is made.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }

            else if ("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.action.EXPAND".equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = null;
                Playlist basePlaylist = getCurrentPlaylist();
                // With no current playlist there is nothing to expand, so ERROR_EXPANDING is
                // broadcast without a filename or playlist id.
                if (basePlaylist != null) {
                    String basePlaylistId = basePlaylist.getId();
                    Resources resources = null;
                    // Absent extras leave these ids at 0, and Resources throws NotFoundException
                    // for id 0, so callers must pass all four.
                    int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    // Get file to save playlist to (if any)
                    String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // A null or empty filename means no save.
                    boolean saveRequested = (filename != null) && (!"".equals(filename)) && 
                            intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    // Check if we received a cancel request
                    boolean cancelledBeforeStart = cancelRequested;
                    // The flag is copied once so that the check after building can tell a cancel
                    // that came before the work from one that came during it. A cancel arriving in
                    // between is picked up by the second check.
                    if (cancelledBeforeStart) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, basePlaylist.getId());
                    }
                    else if (basePlaylist != null) {
                        {
                            resources = getResources();
                            if (resources != null) {
                                // The expander is stored in the field before build so
                                // onStartCommand can cancel it while it runs. The new playlist
                                // keeps the base id, title, tracks, description, artwork and
                                // settings, with the resource tracks appended.
                                playlistExpander = new PlaylistExpander(basePlaylist.getId(), basePlaylist.getTitle());
                                if (playlistExpander != null) {
                                    String[] files = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descriptionsResId);
                                    String[] trackTypes = resources.getStringArray(trackTypesResId);
                                    playlist = playlistExpander.setTracks(basePlaylist.getTracks()).setDescription(basePlaylist.getDescription())
                                            .setArtwork(basePlaylist.getArtwork()).setSettings(basePlaylist.getSettings()).addTracks(files, titles, descriptions, trackTypes)
                                            .build();
                                }
                            }
                        }
                    }

                    // Check if we received a cancel request
                    if (cancelledBeforeStart) {
                        // Already reported above
                    }
                    else if (cancelRequested || ((playlistExpander != null) && playlistExpander.isCancelled())) {
                        // A cancel during building lands here. Any built playlist is discarded and
                        // the current playlist is left unchanged.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, basePlaylistId);
                    }
                    else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            Intent expandIntent = new Intent();
                            expandIntent.setAction("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            expandIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The new playlist becomes current before the broadcast, so receivers
                            // calling getCurrentPlaylist see the expanded version.
                            setCurrentPlaylist(playlist);
                            expandIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(expandIntent);
                        }

                        // The save runs after PLAYLIST_EXPANDED is sent, so receivers get that
                        // first and then PLAYLIST_SAVED or an error.
                        if (saveRequested) {
                            savePlaylist(playlist, filename);
                        }
                    }
                    else {
                        // Reached when build returned null or Resources were unavailable. The
                        // error names the base playlist id.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, basePlaylistId);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }

            else if ("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.action.SAVE".equals(action)) {
                // savePlaylist sets SAVING once more. It turns a null current playlist, or a null
                // or empty filename, into ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(getCurrentPlaylist(), intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
            }

            else if ("com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancel requests are handled in onStartCommand
            }

        }
    }

    /**
     * Handles a cancel request right away, before any queued work runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on the main thread for each start intent, even while onHandleIntent is still
        // working on an earlier one, so the cancel flags take effect at once. The CANCEL intent is
        // then passed to super, which queues it for onHandleIntent to ignore.
        if ((intent != null) && "com.mivorio.dev530702.app559216.Audio108785.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelRequested = true;
            if (playlistStore != null) {
                playlistStore.state = TaskState.CANCELLED;
            }
            if (playlistExpander != null) {
                playlistExpander.cancel();
            }
            // stopSelf asks the system to stop the service, leading to onDestroy, which cancels
            // whatever is still unfinished.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
