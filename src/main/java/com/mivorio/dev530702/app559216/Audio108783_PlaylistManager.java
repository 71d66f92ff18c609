/*
 * Runs playlist load, expand and save requests one at a time on a background worker, choosing the
 * work from the intent's action string, and reports each outcome by broadcast. The playlist
 * produced by a load or an expansion is kept in a static field that later EXPAND and SAVE requests
 * use, so a LOAD or a setCurrentPlaylist call must come before them. Each step stores its status
 * in a field and in private shared preferences, so the static status checks can poll it. CANCEL
 * takes effect in onStartCommand on the main thread: it sets a volatile flag and cancels the live
 * file store and expander, and the worker looks at these after its blocking steps.
 */
package com.mivorio.dev530702.app559216;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Being an IntentService, it queues each started intent and handles the queue in order on a single
 * worker thread.
 */
public class Audio108783_PlaylistManager extends IntentService {
    /**
     * Written on the main thread and read on the worker, hence volatile; nothing here clears it,
     * so after a CANCEL every later LOAD or EXPAND handled by this instance reports cancelled.
     */
    private volatile boolean cancelled;
    private volatile PlaylistFileStore playlistFile;
    private volatile PlaylistExpander expander;
    /**
     * Static, so it survives the end of one service instance; only a successful LOAD or EXPAND
     * replaces it.
     */
    private static Playlist currentPlaylist;
    /**
     * Broadcasts copy this value's name, so the specific status is set before an error or
     * not-loaded broadcast is built.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio108783_PlaylistManager() {
        super("Audio108783_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Reads the key that setStatus writes and returns UNKNOWN when it is missing; a stored name
     * that matches no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager", Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains("STATUS")) {
            status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * Each check rereads the stored status, so it reflects the worker's latest recorded step, e.g.
     * EXPANDING while tracks are being built.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        final PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        final PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        final PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns the playlist only when the file opens and is recent enough, otherwise null; the
     * status left behind (FRESH, STALE, NOT_FOUND, ERROR_LOADING, or still LOADING when the store
     * reports itself cancelled or failed) is what the caller reports.
     */
    private Playlist loadPlaylist(String str, long maxAgeMilliSecs) {
        Playlist playlist = null;
        playlistFile = new PlaylistFileStore();
        if (playlistFile != null) {
            try {
                // The time is taken before opening, so the time spent opening does not count
                // toward the age.
                final long now = System.currentTimeMillis();
                playlistFile.open(this, str);
                if (playlistFile.isCancelled() || playlistFile.isFailed()) {
                    return null;
                }
                final long modifiedTime = playlistFile.timestamp;
                // Under the default one-day limit of 86,400,000 ms, a file saved 2 hours ago has
                // age 7,200,000 and is read as FRESH, while one saved 25 hours ago has age
                // 90,000,000 and becomes STALE. A timestamp later than now gives a negative age,
                // which fails whenever the limit is positive.
                final long age = now - modifiedTime;
                // A non-positive max age accepts a saved playlist of any age
                if (maxAgeMilliSecs <= 0L || (age >= 0L && age <= maxAgeMilliSecs)) {
                    playlist = playlistFile.readPlaylist(this);
                    setStatus(PlaylistStatus.FRESH);
                } else {
                    setStatus(PlaylistStatus.STALE);
                    return null;
                }
            } catch (FileNotFoundException ex) {
                // FileNotFoundException is an IOException subclass caught ahead of it, so a
                // missing file ends as NOT_FOUND, not ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
                return null;
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
                return null;
            }
        }
        return playlist;
    }

    /**
     * A null playlist or a null or empty filename ends as ERROR_SAVING with an error broadcast.
     * Otherwise the playlist is written through a new store and PLAYLIST_SAVED is sent with the
     * filename.
     */
    private void savePlaylist(Playlist playlist, String str) {
        if (playlist == null || str == null || "".equals(str)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(str, (String) null);
            return;
        } else {
            // SAVING is stored before the write because onDestroy leaves the file store alone
            // while the status is SAVING.
            setStatus(PlaylistStatus.SAVING);
            playlistFile = new PlaylistFileStore(playlist);
            if (playlistFile == null) {
                return;
            } else {
                try {
                    playlistFile.write(this, str);
                    setStatus(PlaylistStatus.SAVED);
                    final Intent intent = new Intent();
                    intent.setAction("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", str);
                    this.sendBroadcast(intent);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(str, (String) null);
                }
            }

        }
    }

    /**
     * The field is set first, then the preferences are committed; commit is synchronous, so a
     * later getStatus returns the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences preferences = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * The filename and playlist ID extras are included only when they are non-null, and STATUS
     * carries whatever status the caller has just recorded.
     */
    private void broadcastError(String str, String id) {
        final Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (str != null) {
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", str);
        }
        if (id != null) {
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", id);
        }
        this.sendBroadcast(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * An unfinished file store is marked cancelled unless a save is in progress, and an unfinished
     * expander is cancelled, before IntentService's own teardown.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING) {
            if (playlistFile != null && (playlistFile.isPending() || playlistFile.isRunning())) {
                playlistFile.state = TaskState.CANCELLED;
            }
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the worker thread; a null intent or an unrecognised action leaves everything
     * unchanged.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // A missing max-age extra defaults to one day.
                long maxAgeInMilliSecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", AlarmManager.INTERVAL_DAY);
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeInMilliSecs);
                    // Checked straight after the blocking load, so a CANCEL that arrives meanwhile
                    // overrides a successful read.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, (String) null);
                        return;
                    } else {
                        // The task objects' own cancelled states are checked as well, since
                        // onStartCommand and onDestroy set them directly.
                        if ((playlistFile == null || !playlistFile.isCancelled()) && (expander == null || !expander.isCancelled())) {
                            if (playlist != null) {
                                if (playlist != null) {
                                    final Intent broadcast = new Intent();
                                    broadcast.setAction("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                    broadcast.addCategory("android.intent.category.DEFAULT");
                                    // The shared playlist is stored before the broadcast, so a
                                    // receiver can already fetch it through getCurrentPlaylist.
                                    currentPlaylist = playlist;
                                    broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                                    this.sendBroadcast(broadcast);
                                }
                            } else {
                                // Sent when loading finished without a playlist; the STATUS extra
                                // gives the reason, e.g. STALE or NOT_FOUND.
                                final Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                                broadcast.addCategory("android.intent.category.DEFAULT");
                                broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                                broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                                this.sendBroadcast(broadcast);
                            }
                        } else {
                            setStatus(PlaylistStatus.CANCELLED_LOADING);
                            broadcastError(filename, (String) null);
                            return;
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, (String) null);
                    return;
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.action.EXPAND".equals(action)) {
                // With no shared playlist stored, the request ends as ERROR_EXPANDING and the
                // broadcast carries neither a filename nor an ID.
                setStatus(PlaylistStatus.EXPANDING);
                final Playlist playlist = currentPlaylist;
                if (playlist != null) {
                    final String playlistId;
                    // Taken before expanding so that later error broadcasts can name the source
                    // playlist.
                    playlistId = playlist.getId();
                    final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String outputFilename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                    // A null or empty filename turns saving off.
                    final boolean saveAfterExpanding = outputFilename == null || "".equals(outputFilename) ? false : intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    Playlist expandedPlaylist = null;
                    if (cancelled) {
                        // Ends the request with a single status and error broadcast
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, playlist.getId());
                        return;
                    } else if (playlist != null) {
                        final Resources resources = getResources();
                        if (resources != null) {
                            expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (expander != null) {
                                final String[] files = resources.getStringArray(filesResId);
                                final String[] titles = resources.getStringArray(titlesResId);
                                final String[] descriptions = resources.getStringArray(descriptionsResId);
                                final String[] trackTypes = resources.getStringArray(trackTypesResId);
                                expandedPlaylist = expander.setDescription(playlist.getDescription())
                                        .setAuthor(playlist.getAuthor())
                                        .setImage(playlist.getImage())
                                        .setLinks(playlist.getLinks())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // Checked again after build, because a CANCEL may land while tracks are being
                    // added; cancellation overrides a built result.
                    if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError((String) null, playlistId);
                        return;
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            final Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory("android.intent.category.DEFAULT");
                            currentPlaylist = expandedPlaylist;
                            broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            this.sendBroadcast(broadcast);
                        }
                        // Saving follows the EXPANDED broadcast, so the stored status then moves
                        // through SAVING to SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, outputFilename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError((String) null, playlistId);
                        return;
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError((String) null, (String) null);
                    return;
                }
            } else if ("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.action.SAVE".equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final Playlist playlist = currentPlaylist;
                final String outputFilename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, outputFilename);
                return;
            } else if ("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.action.CANCEL".equals(action)) {
                // The cancelling itself was done in onStartCommand before this intent was queued,
                // so nothing remains for the worker to do.
                return;
            }
        }
    }

    /**
     * Runs on the main thread for each start, before super queues the intent, so CANCEL can act
     * while an earlier request is still running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev530702.app559216.Audio108783.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (playlistFile != null) {
                    playlistFile.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        // super still queues every intent, CANCEL included, and onHandleIntent ignores CANCEL.
        return super.onStartCommand(intent, flags, startId);
    }
}
