/*
 * Runs playlist load, expand and save jobs as an IntentService, one intent at a time on its worker
 * thread, and reports each outcome by broadcast. A LOAD reads a stored file into the static
 * playlist. An EXPAND rebuilds that playlist with tracks from four string-array resources. A SAVE,
 * or an EXPAND with saving turned on, writes the static playlist back out, so a load has to come
 * before an expand or a save. Each step records a PlaylistStatus both in a field and in private
 * SharedPreferences, which the static query helpers read through any Context. A CANCEL is caught
 * in onStartCommand on the main thread and flags the running job through the shared volatile
 * fields.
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

public class Audio108792_PlaylistManager extends IntentService {
    /**
     * Action and broadcast names include the class-specific segment, while the extra keys below do
     * not.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.action.CANCEL";
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108792.PlaylistManager.broadcast.ERROR";
    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * 86,400,000 ms is 24 hours; used when a LOAD intent carries no max-age extra.
     */
    private static final long DEFAULT_MAX_AGE = 86400000L;

    /**
     * Static, so it outlives the service instance and other code in the process can read it
     * through getPlaylist; LOAD and EXPAND replace it, and SAVE writes it out.
     */
    private static Playlist playlist;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread; broadcastError sends this value as the reason.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Nothing in this class sets it back to false, so after a CANCEL it stays true for the rest of
     * this service instance.
     */
    private volatile boolean cancelled = false;
    /**
     * The current file and expander tasks are held here so the main thread can mark them cancelled
     * while the worker is inside them.
     */
    private volatile PlaylistFileStore playlistFile = null;
    private volatile PlaylistExpander playlistExpander = null;

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audio108792_PlaylistManager() {
        super("Audio108792_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Called with the loaded or expanded playlist just before the matching broadcast, so a
     * receiver can read it at once.
     */
    static void setPlaylist(Playlist loadedPlaylist) {
        playlist = loadedPlaylist;
    }

    /**
     * Returns a Playlist only when the read finished and the stored timestamp is within maxAgeMs;
     * otherwise it returns null with status STALE, NOT_FOUND or ERROR_LOADING. A cancelled or
     * failed read leaves status untouched, so it stays LOADING as the caller set it.
     */
    private Playlist loadPlaylist(String fileName, long maxAgeMs) {
        Playlist loadedPlaylist = null;
        long now;
        long age;
        // Assigned to the field before reading so that a CANCEL arriving on the main thread marks
        // this very task.
        playlistFile = new PlaylistFileStore();
        if (playlistFile != null) {
            try {
                // now is taken before the read, so the time the read itself takes does not count
                // toward the age.
                now = System.currentTimeMillis();
                playlistFile.readFile(this, fileName);
                if (playlistFile.isCancelled() || playlistFile.isFailed()) {
                    // Stopped early: nothing is loaded.
                } else {
                    age = now - playlistFile.timestamp;
                    // Zero or a negative maxAgeMs turns the age check off. With the default
                    // 86,400,000, a file stamped 3,600,000 ms ago gives age 3,600,000 and loads as
                    // FRESH, while one stamped 90,000,000 ms ago is STALE. A timestamp later than
                    // now gives a negative age and is also STALE.
                    if (maxAgeMs <= 0 || (age >= 0 && age <= maxAgeMs)) {
                        loadedPlaylist = playlistFile.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return loadedPlaylist;
    }

    /**
     * Reads the status that setStatus persisted in this class's own preferences file, so a
     * component without a reference to the service can poll progress. Returns UNKNOWN when nothing
     * was stored yet; the stored text must be an enum constant name, or valueOf throws
     * IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper wrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = wrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108792.PlaylistManager", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return status;
    }

    static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = getStatus(wrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = getStatus(wrapper);
        return status == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts here too, because an EXPAND with saving on goes on to savePlaylist.
     */
    static boolean isSavingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = getStatus(wrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Broadcasts PLAYLIST_SAVED with the file name after a successful write. A null playlist, a
     * null or empty name, or an IOException ends in ERROR_SAVING through broadcastError instead.
     */
    private void savePlaylist(Playlist playlistToSave, String fileName) {
        if (playlistToSave == null || fileName == null || "".equals(fileName)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(fileName, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            // While this write runs, status is SAVING, so onDestroy leaves this task alone rather
            // than marking it cancelled.
            playlistFile = new PlaylistFileStore(playlistToSave);
            if (playlistFile != null) {
                try {
                    playlistFile.writeFile(this, fileName);
                    // SAVED is committed before the broadcast, so a receiver that calls getStatus
                    // already sees it.
                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
                    sendBroadcast(broadcastIntent);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(fileName, null);
                }
            }
        }
    }

    /**
     * Updates the field and persists the enum name with commit, which writes synchronously, so a
     * later getStatus call in the process sees the new value. Call it before broadcastError, which
     * sends the field's current value.
     */
    private void setStatus(PlaylistStatus loadingStatus) {
        status = loadingStatus;
        SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108792.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (prefsEditor != null) {
                prefsEditor.putString("STATUS", loadingStatus.name());
                prefsEditor.commit();
            }
        }
    }

    /**
     * Sends BROADCAST_ERROR with the current status as the reason. The file name and playlist id
     * are added only when non-null, so receivers have to allow for either being absent.
     */
    private void broadcastError(String fileName, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if (fileName != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A pending or running file task is marked cancelled unless a save is under way, so
        // stopping the service does not cut off a write.
        if (status != PlaylistStatus.SAVING && playlistFile != null && (playlistFile.isPending() || playlistFile.isRunning())) {
            playlistFile.state = TaskState.CANCELLED;
        }
        // An active expander is cancelled whatever the status.
        if (playlistExpander != null && (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread before the intent is queued, so a CANCEL can flag the job that
     * onHandleIntent is running now instead of waiting behind it. It sets cancelled, marks both
     * current tasks cancelled and stops the service. The intent still goes to super to be queued,
     * and onHandleIntent does nothing with it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                cancelled = true;
                if (playlistFile != null) {
                    playlistFile.state = TaskState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handles one queued intent on the worker thread. Each branch first persists an in-progress
     * status so pollers see the work has started, then ends with a final status and a broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Playlist loadedPlaylist;
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is persisted before any check, so isLoadingOrExpanding reports true for
                // the whole job.
                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra means the one-day default; an explicit 0 or negative value
                // disables the age check in loadPlaylist.
                long maxAgeMs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE);
                if (fileName == null || "".equals(fileName)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                } else {
                    loadedPlaylist = loadPlaylist(fileName, maxAgeMs);
                    // A cancel wins over the result, so even a loaded playlist is dropped when a
                    // CANCEL came during the read. The expander field may still hold one from an
                    // earlier EXPAND on this instance, and if that one was cancelled this load is
                    // reported as cancelled too.
                    if (cancelled || (playlistFile != null && playlistFile.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    } else {
                        if (loadedPlaylist != null) {
                            if (loadedPlaylist != null) {
                                // Playlist loaded. Broadcast a message so that the client can use it.
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The static is set before sending, so receivers calling
                                // getPlaylist get this playlist.
                                Audio108792_PlaylistManager.setPlaylist(loadedPlaylist);
                                broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // Failed to load playlist.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status tells why the load failed: NOT_FOUND, STALE or
                            // ERROR_LOADING from loadPlaylist, or still LOADING when the read
                            // ended as failed.
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, fileName);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // Works on the static playlist left by a LOAD or an earlier EXPAND; with none
                // present it ends in ERROR_EXPANDING at once.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playList = Audio108792_PlaylistManager.getPlaylist();
                if (playList == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    final String playListId = playList.getId();
                    int filesArrayRes = 0;
                    int titlesArrayRes = 0;
                    int descriptionsArrayRes = 0;
                    int trackTypesArrayRes = 0;
                    String[] audioFilesArray = null;
                    String[] titlesArray = null;
                    String[] descriptionsArray = null;
                    String[] trackTypesArray = null;
                    // Each id defaults to 0 when its extra is missing. 0 is not a valid resource
                    // id, and getStringArray throws Resources.NotFoundException for it, so callers
                    // must pass all four ids.
                    filesArrayRes = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    titlesArrayRes = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    descriptionsArrayRes = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    trackTypesArrayRes = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String playListFileName = intent.getStringExtra(EXTRA_FILENAME);
                    boolean isSaveRequired = false;
                    // A null or empty file name turns the save off.
                    if (playListFileName != null && !"".equals(playListFileName)) {
                        // The flag defaults to false, so a save happens only when the caller asks
                        // for one.
                        isSaveRequired = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    }
                    Playlist fullPlaylist = null;
                    // A CANCEL that arrived before this point ends the job here, before anything
                    // is built.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playList.getId());
                        // Returning skips the second cancel check below, which would otherwise
                        // send a second error broadcast for the same cancel.
                        return;
                    } else {
                        if (playList != null) {
                            Resources appResources = this.getResources();
                            if (appResources != null) {
                                // Stored in the field before the build so that a CANCEL on the
                                // main thread can stop it through playlistExpander.cancel().
                                playlistExpander = new PlaylistExpander(playList.getId(), playList.getTitle());
                                if (playlistExpander != null) {
                                    audioFilesArray = appResources.getStringArray(filesArrayRes);
                                    titlesArray = appResources.getStringArray(titlesArrayRes);
                                    descriptionsArray = appResources.getStringArray(descriptionsArrayRes);
                                    trackTypesArray = appResources.getStringArray(trackTypesArrayRes);
                                    // The new playlist keeps the id, title, description, image
                                    // URL, link and category of the loaded one and takes its
                                    // tracks from the four arrays.
                                    fullPlaylist = playlistExpander.setDescription(playList.getDescription()).setImageUrl(playList.getImageUrl()).setLink(playList.getLink()).setCategory(playList.getCategory())
                                            .setTracks(audioFilesArray, titlesArray, descriptionsArray, trackTypesArray)
                                            .build();
                                }
                            }
                        }
                    }
                    // Checked again after the build because a CANCEL can arrive while the build
                    // runs; a cancelled build is reported even if it returned a playlist.
                    if (cancelled || (playlistExpander != null && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playListId);
                    } else if (fullPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (fullPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the loaded one before the broadcast,
                            // so receivers and a later SAVE see the expanded version.
                            Audio108792_PlaylistManager.setPlaylist(fullPlaylist);
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, fullPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // Saving comes after the EXPANDED broadcast, so status moves from EXPANDED
                        // to SAVING and then to SAVED or ERROR_SAVING, and a second broadcast
                        // follows.
                        if (isSaveRequired) {
                            savePlaylist(fullPlaylist, playListFileName);
                        }
                    } else {
                        // Reached when the build returned null without any cancel.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playListId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // SAVING is set here and again inside savePlaylist; with no playlist loaded or no
                // file name, savePlaylist turns it into ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playListToSave = Audio108792_PlaylistManager.getPlaylist();
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playListToSave, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // No need to handle CANCEL because it is handled in onStartCommand().
            }
        }
    }
}
