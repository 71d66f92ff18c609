/*
 * Runs playlist jobs on the IntentService worker thread, one queued intent at a time. LOAD reads a
 * saved playlist file and rejects it when it is older than a maximum age. EXPAND builds a new
 * playlist from the current one plus track data from four string-array resources, and SAVE writes
 * the current playlist to a file. The outcome of each job lands in the static currentPlaylist and
 * is announced by broadcast, while every step records a PlaylistStatus in a field and in a private
 * preferences file that the static helpers read. CANCEL is acted on in onStartCommand on the main
 * thread, which flags the cancel, cancels the file or expander task and stops the service.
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

public class Audio108788_PlaylistManager extends IntentService {


    /**
     * The file task of the latest load or save; volatile because onStartCommand and onDestroy, on
     * the main thread, mark it cancelled while the worker thread uses it.
     */
    private volatile PlaylistFile store;
    /**
     * The builder of the latest EXPAND, kept in a field so a cancel from the main thread can reach
     * it.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set only by a CANCEL intent and not cleared by any method here, so each later LOAD or EXPAND
     * on the same instance ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Static, so the playlist outlives a single service instance and is shared with callers of
     * getCurrentPlaylist and setCurrentPlaylist; LOAD and EXPAND replace it only on success.
     */
    private static Playlist currentPlaylist;

    /**
     * In-memory copy of the last status written by setStatus; the error and not-loaded broadcasts
     * read it, and onDestroy checks it to leave a save alone.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio108788_PlaylistManager() {
        super("Audio108788_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns null when the file is missing, unreadable, stale, cancelled or failed; the status it
     * sets tells the first three apart, while a cancelled or failed load leaves the caller's
     * LOADING in place.
     */
    private Playlist loadPlaylist(final String fileName, final long maxAgeMillis) {

        Playlist p = null;
        store = new PlaylistFile();

        if (store != null) {

            try {
                // Sampled before loading so the time spent reading does not count toward the age.
                long now = System.currentTimeMillis();
                store.load(this, fileName);

                if (!store.isCancelled() && !store.isFailed() ) {
                    long delta = now - store.timestamp;
                    // A non-positive maxAgeMillis disables the check. Otherwise a future timestamp
                    // or an age above the limit is stale: with now 100000, timestamp 40000 and
                    // limit 50000, delta is 60000 and the result is STALE; with limit 60000 it is
                    // fresh, since equality passes.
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
                // FileNotFoundException is a subclass of IOException, so it has to be caught first
                // to be reported as NOT_FOUND rather than ERROR_LOADING.
                e.printStackTrace();
                // handle failure
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return p;
    }

    /**
     * Reads what setStatus persisted under the same file and key, so any component can poll
     * progress; UNKNOWN is returned before the first write, and a stored name matching no constant
     * makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager", Context.MODE_PRIVATE);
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
     * A null playlist or a null or empty file name falls straight through to ERROR_SAVING, as does
     * an IOException after it is logged.
     */
    private void savePlaylist(Playlist playlist, String fileName) {

        if ((playlist != null) && (null != fileName) && !"".equals(fileName)) {

            setStatus(PlaylistStatus.SAVING);

            // Replacing store means a later CANCEL or onDestroy acts on this save task and not on
            // an earlier load.
            store = new PlaylistFile(playlist);
            if (store == null) {
                return;
            }

            try {
                store.save(this, fileName);

                // Success. Broadcast.
                setStatus(PlaylistStatus.SAVED);
                // SAVED is written before the broadcast, so a receiver calling readStatus sees the
                // final state.
                Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                sendBroadcast(broadcast);
                return;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // There was a problem saving
        setStatus(PlaylistStatus.ERROR_SAVING);
        // With a null fileName the error broadcast carries no FILENAME extra.
        broadcastError(fileName, null);

    }


    /**
     * commit writes synchronously, so readStatus from another component sees the new value as soon
     * as this returns.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (null != editor) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends the current status name, so setStatus must run first or the broadcast carries the
     * previous status; file name and playlist id are added only when non-null.
     */
    private void broadcastError(String fileName, String playlistId) {

        // Intent failure broadcast with status
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.broadcast.ERROR");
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
     * Reads the persisted status, so it answers with no running instance too, reporting whatever
     * status was written last.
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
        // A save in progress is not marked cancelled on destroy; any other state cancels a pending
        // or running file task.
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

        // IntentService calls this on its worker thread one intent at a time, so LOAD, EXPAND and
        // SAVE never overlap within an instance.
        if (intent != null) {
            String action = intent.getAction();

            if ("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.action.LOAD".equals(action)) {

                setStatus(PlaylistStatus.LOADING);

                String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // Default maximum age is one day
                long maxAge = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

                // A null or empty name fails at once with ERROR_LOADING; an empty name still goes
                // into the error broadcast as an empty FILENAME extra.
                if ((null != fileName) && !"".equals(fileName)) {

                    Playlist p = loadPlaylist(fileName, maxAge);

                    // Cancellation wins over any result: the flag, a cancelled file task, or a
                    // cancelled expander left from an earlier EXPAND all give CANCELLED_LOADING
                    // even when a playlist was read.
                    if (cancelled || (store != null) && store.isCancelled() || (expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else if (p != null) {

                        if (p != null) {
                            // Success. Broadcast.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before sending, so a receiver calling getCurrentPlaylist
                            // gets the loaded playlist.
                            currentPlaylist = p;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                            sendBroadcast(broadcast);
                        }
                    } else {

                        // Intent not loaded broadcast with status
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Carries the reason nothing was loaded, such as STALE, NOT_FOUND or
                        // ERROR_LOADING from loadPlaylist.
                        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
                        sendBroadcast(broadcast);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.action.EXPAND".equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                // Works on whatever a LOAD or setCurrentPlaylist left; with none the job ends as
                // ERROR_EXPANDING with no id.
                Playlist playlist = currentPlaylist;

                if (playlist != null) {

                    String id = playlist.getId();

                    // Each id defaults to 0, which names no resource, so callers must supply all
                    // four string-array ids for getStringArray below to succeed.
                    int pathsRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int typesRes = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    boolean doSave = false;
                    // A null or empty file name means no save.
                    if ((null != fileName) && !"".equals(fileName)) {
                        doSave = intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }

                    Playlist newPlaylist = null;

                    // A cancel seen before any work ends the job here, so the final cancellation
                    // check cannot send a second error.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError (null, playlist.getId());
                        return;
                    } else if (playlist != null) {

                        Resources resources = getResources();
                        if (null != resources) {

                            // Stored in the field before the build so a CANCEL arriving meanwhile
                            // can reach it.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getName());

                            if (expander != null) {

                                String[] paths = resources.getStringArray(pathsRes);
                                String[] titles = resources.getStringArray(titlesRes);
                                String[] descs = resources.getStringArray(descRes);
                                String[] types = resources.getStringArray(typesRes);

                                // Copies description, image, type and update time from the current
                                // playlist and adds tracks from the four arrays; build returns the
                                // playlist that replaces it.
                                newPlaylist = expander.setDescription(playlist.getDescription())
                                        .setImage(playlist.getImage())
                                        .setType(playlist.getType())
                                        .setUpdateTime(playlist.getUpdateTime())
                                        .addTracks(paths, titles, descs, types)
                                        .build();
                            }
                        }
                    }

                    // The flag or the expander may have been cancelled from the main thread during
                    // the build, so this is checked before the result is used.
                    if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError (null, id);
                    } else if (newPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (newPlaylist != null) {
                            // Success. Broadcast.
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = newPlaylist;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", newPlaylist.getId());
                            sendBroadcast(broadcast);
                        }
                        // Runs only when a non-empty FILENAME and a true SAVE_AFTER_EXPANDING were
                        // both given; the status then moves on from EXPANDED to SAVING and then
                        // SAVED or ERROR_SAVING.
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

            } else if ("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.action.SAVE".equals(action)) {

                // Set before the file name is checked, so status reads SAVING even when a null
                // currentPlaylist or missing name ends as ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));

            } else if ("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();
            // Handled here because onStartCommand runs on the main thread at once, while
            // onHandleIntent would only see the intent after the running job ends.
            if ("com.mivorio.dev530702.app559216.Audio108788.PlaylistManager.action.CANCEL".equals(action)) {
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
        // The CANCEL intent is still passed on and queued, but its branch in onHandleIntent does
        // nothing.
        return super.onStartCommand(intent, flags, startId);
    }
}
