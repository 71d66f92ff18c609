/*
 * Runs playlist jobs on the IntentService worker thread, handling queued intents in order. LOAD
 * reads a saved playlist and accepts it only within a maximum age; EXPAND derives a new playlist
 * from the current one and four string-array resources, optionally saving it; SAVE writes the
 * current playlist to a file. Results are kept in a static playlist shared through the static
 * accessors and announced by broadcasts. Each step stores a PlaylistStatus in a field and in a
 * private preferences file, which the static helpers read to report progress. A CANCEL intent is
 * handled on the main thread in onStartCommand, setting a flag, cancelling the live file or
 * expander task and stopping the service.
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

public class Audio108789_PlaylistManager extends IntentService {


    /**
     * Volatile because the worker thread assigns it while onStartCommand and onDestroy, on the
     * main thread, mark it cancelled.
     */
    private volatile PlaylistFile store;
    /**
     * Kept in a field so the main thread can cancel an expansion under way.
     */
    private volatile PlaylistExpander expander;
    /**
     * Only a CANCEL intent sets it and nothing here clears it, so later LOAD and EXPAND jobs on
     * this instance report cancellation.
     */
    private volatile boolean cancelled;
    /**
     * Static, so it is shared across service instances and with getCurrentPlaylist and
     * setCurrentPlaylist; only a successful LOAD or EXPAND replaces it.
     */
    private static Playlist currentPlaylist;

    /**
     * Mirrors the last value passed to setStatus; broadcasts read it for their STATUS extra and
     * onDestroy uses it to spare a save.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio108789_PlaylistManager() {
        super("Audio108789_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Gives null for a missing, unreadable, stale, cancelled or failed file; only the first three
     * set a status of their own, the others keep LOADING from the caller.
     */
    private Playlist loadPlaylist(final String fileName, final long maxAgeMillis) {

        Playlist p = null;
        store = new PlaylistFile();

        if (store != null) {

            try {
                // Taken before the load so reading time does not age the data.
                long now = System.currentTimeMillis();
                store.load(this, fileName);

                if (!store.isCancelled() && !store.isFailed() ) {
                    long delta = now - store.timestamp;
                    // The check applies only when maxAgeMillis is positive; then a timestamp ahead
                    // of now, or an age past the limit, is STALE. Example: now 200000, timestamp
                    // 150000, delta 50000; a limit of 40000 gives STALE, a limit of 50000 still
                    // loads.
                    if ((maxAgeMillis > 0) && ((delta < 0) || (maxAgeMillis < delta))) {
                        // Data too old
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        p = store.readPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // File not found
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                // FileNotFoundException is caught ahead of this clause because it extends
                // IOException; other read errors reach here and become ERROR_LOADING.
                e.printStackTrace();
                // handle failure
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return p;
    }

    /**
     * Reads the STATUS key written by setStatus, giving UNKNOWN before any write; valueOf throws
     * IllegalArgumentException if the stored text matches no constant.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
                status = PlaylistStatus.valueOf(statusName);
            }
        }
        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Null playlist, null or empty name, or an IOException all end in ERROR_SAVING and an error
     * broadcast.
     */
    private void savePlaylist(Playlist playlist, String fileName) {

        if ((playlist != null) && (null != fileName) && !"".equals(fileName)) {

            setStatus(PlaylistStatus.SAVING);

            // Assigning store lets a CANCEL or onDestroy reach this save instead of an older load
            // task.
            store = new PlaylistFile(playlist);
            if (store == null) {
                return;
            }

            try {
                store.save(this, fileName);

                // Success. Broadcast.
                setStatus(PlaylistStatus.SAVED);
                // SAVED is persisted first, so receivers of this broadcast read the final status.
                Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                sendBroadcast(broadcast);
                // Leaves before the failure handling below, which only the error cases reach.
                return;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // There was a problem saving
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(fileName, null);

    }


    /**
     * commit blocks until the write is done, so other components polling readStatus see the change
     * once this returns.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (null != editor) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Reads the status field, so callers set the status first; FILENAME and PLAYLIST_ID extras
     * appear only for non-null values.
     */
    private void broadcastError(String fileName, String playlistId) {

        // Intent failure broadcast with status
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (null != fileName) {
            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
        }
        if (null != playlistId) {
            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(broadcast);
    }

    /**
     * Works from the persisted value, so it still answers after the service stops, giving the last
     * status recorded.
     */
    static boolean isExpanding(ContextWrapper context) {

        // Determine current status
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {

        // Determine current status
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {

        // Determine current status
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Skipped while SAVING so a save is not flagged cancelled by destroy; otherwise a pending
        // or running file task is cancelled.
        if (status != PlaylistStatus.SAVING){
            if (store != null) {
                if (store.isPending() || store.isRunning()) {

                    // Cancel it
                    store.state = PlaylistTaskState.CANCELLED;
                }
            }
        }
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {

                // Cancel it
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Called on the IntentService worker thread, one intent at a time, so jobs on an instance
        // run strictly in sequence.
        if (intent != null) {
            String action = intent.getAction();

            if ("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.action.LOAD".equals(action)) {

                // Persisted before the file is touched so isLoadingOrExpanding is true throughout
                // the load.
                setStatus(PlaylistStatus.LOADING);

                String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // Default maximum age is one day
                long maxAge = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

                // A missing or empty name ends as ERROR_LOADING; an empty string is still added to
                // the error broadcast as FILENAME.
                if ((null != fileName) && !"".equals(fileName)) {

                    Playlist p = loadPlaylist(fileName, maxAge);

                    // Any cancel signal, including a cancelled expander from an earlier EXPAND,
                    // turns the outcome into CANCELLED_LOADING even if a playlist was read.
                    if (cancelled || (store != null) && store.isCancelled() || (expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else if (p != null) {

                        if (p != null) {
                            // Success. Broadcast.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set ahead of the broadcast so receivers calling getCurrentPlaylist
                            // get the loaded playlist.
                            currentPlaylist = p;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(broadcast);
                        }
                    } else {

                        // Intent not loaded broadcast with status
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Tells receivers why nothing loaded, for example STALE or NOT_FOUND as
                        // set by loadPlaylist.
                        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                        sendBroadcast(broadcast);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.action.EXPAND".equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                // Takes the playlist left by a LOAD or setCurrentPlaylist; if there is none the
                // job reports ERROR_EXPANDING without an id.
                Playlist playlist = currentPlaylist;

                if (playlist != null) {

                    String id = playlist.getId();

                    // Missing extras leave 0, which is not a resource id, so all four string-array
                    // ids are required for the lookups below.
                    int pathsRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int typesRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    boolean doSave = false;
                    // A missing (null) or empty file name means no save.
                    if ((null != fileName) && !"".equals(fileName)) {
                        doSave = intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }

                    Playlist newPlaylist = null;
                    // Read once so the choice made here and the final branch agree: a cancel
                    // before the expansion is reported here, and one arriving during the build is
                    // caught by the later check.
                    boolean cancelledBefore = cancelled;

                    // No return here: control falls to the final branch, where cancelledBefore
                    // stops a second report and skips any save.
                    if (cancelledBefore) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError (null, playlist.getId());
                    } else if (playlist != null) {

                        Resources resources = getResources();
                        if (null != resources) {

                            // Assigned to the field before building so a CANCEL during the build
                            // can call expander.cancel() on it.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getName());

                            if (expander != null) {

                                String[] paths = resources.getStringArray(pathsRes);
                                String[] titles = resources.getStringArray(titlesRes);
                                String[] descs = resources.getStringArray(descRes);
                                String[] types = resources.getStringArray(typesRes);

                                // Carries description, image, type and update time over from the
                                // current playlist and appends tracks from the four arrays; build
                                // yields the replacement playlist.
                                newPlaylist = expander.setDescription(playlist.getDescription())
                                        .setImage(playlist.getImage())
                                        .setType(playlist.getType())
                                        .setUpdateTime(playlist.getUpdateTime())
                                        .addTracks(paths, titles, descs, types)
                                        .build();
                            }
                        }
                    }

                    // Skipping here stops a second CANCELLED_EXPANDING error for a cancel already
                    // reported.
                    if (cancelledBefore) {
                        // The cancellation was already broadcast above.
                    } else if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError (null, id);
                    } else if (newPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (newPlaylist != null) {
                            // Success. Broadcast.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before the broadcast, so receivers reading
                            // getCurrentPlaylist get the expanded playlist.
                            currentPlaylist = newPlaylist;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", newPlaylist.getId());
                            sendBroadcast(broadcast);
                        }
                        // True only with a non-empty FILENAME and SAVE_AFTER_EXPANDING set; the
                        // status then goes from EXPANDED to SAVING and then SAVED or ERROR_SAVING.
                        if (doSave) {
                            savePlaylist(newPlaylist, fileName);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError (null, id);
                    }
                }  else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError (null, null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.action.SAVE".equals(action)) {

                // Marks SAVING before the checks in savePlaylist, so a null currentPlaylist or
                // missing name still passes through SAVING to ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));

            } else if ("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();
            // Acted on here because onStartCommand runs at once on the main thread, while
            // onHandleIntent would wait for the current job to finish.
            if ("com.mivorio.dev530702.app559216.Audio108789.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (store != null) {

                    // Cancel it
                    store.state = PlaylistTaskState.CANCELLED;
                }
                if (expander != null) {

                    // Cancel expansion
                    expander.cancel();
                }

                stopSelf();
            }
        }
        // The CANCEL intent is still queued by super, and its branch in onHandleIntent does
        // nothing.
        return super.onStartCommand(intent, flags, startId);
    }
}
