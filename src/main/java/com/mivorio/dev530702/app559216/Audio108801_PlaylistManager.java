/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and announces each outcome with a broadcast. LOAD fetches a stored playlist, checks its age and
 * publishes it as the shared current playlist. EXPAND appends tracks from four string-array
 * resources to the current playlist and can then save it. SAVE writes the current playlist to a
 * file. Status goes to both a field and private SharedPreferences under this class's own
 * preference name, so the static helpers can query it from elsewhere. A CANCEL is intercepted in
 * onStartCommand, which sets a flag and cancels the active store and expander.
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

public class Audio108801_PlaylistManager extends IntentService {

    /**
     * The most recent status, read by broadcasts so they do not need to query SharedPreferences.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Replaced on every load and save. It is volatile because onStartCommand and onDestroy read it
     * on the main thread while the worker thread writes it.
     */
    private volatile PlaylistFileStore playlistStore;

    private volatile PlaylistExpander expander;

    /**
     * Set only in onStartCommand and never cleared in this class, so every later LOAD or EXPAND on
     * this instance reports cancelled.
     */
    private volatile boolean cancelled;

    /**
     * Static state shared by all instances, so it persists between service runs in the same
     * process.
     */
    private static Playlist currentPlaylist;

    public Audio108801_PlaylistManager() {
        // Names the worker thread that IntentService creates.
        super("Audio108801_PlaylistManager");
    }


    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Gives back a playlist only when the store loaded it without cancel or failure and it is
     * within the age limit; otherwise it gives back null. If the store is cancelled or failed
     * without throwing, no status is written, so LOADING remains.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;

        playlistStore = new PlaylistFileStore();

        if (playlistStore != null) {
            try {
                // The clock is read before the load, so a slow read does not make a file look
                // older.
                long nowMillisecs = System.currentTimeMillis();

                playlistStore.load(this, filename);

                if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
                    long age = (nowMillisecs - playlistStore.timestamp);

                    // A non-positive limit skips the check. For example, with a limit of 86400000
                    // and a file stamped 90000000 ms ago, the age exceeds the limit and the file
                    // is stale. A future timestamp gives a negative age and is also stale.
                    if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
                        // playlist is too old
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // load playlist
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so this catch has to stay first.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Returns UNKNOWN until a status has been stored. It reads from SharedPreferences, so it works
     * without a running service. Enum.valueOf throws on text that is not a constant name.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108801.PlaylistManager", Context.MODE_PRIVATE);

        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A null playlist, or a null or empty filename, skips writing and goes straight to
     * ERROR_SAVING with an error broadcast. A successful save sets SAVED, broadcasts
     * PLAYLIST_SAVED with the filename and returns.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);

            playlistStore = new PlaylistFileStore(playlist);

            if (playlistStore != null) {
                try {
                    playlistStore.save(this, filename);

                    setStatus(PlaylistStatus.SAVED);

                    Intent intent = new Intent();
                    intent.setAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(intent);

                    // Returning here keeps the success case out of the error handling below.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs after a skipped save or an IOException. The status must be set first because
        // broadcastError reads it.
        setStatus(PlaylistStatus.ERROR_SAVING);

        broadcastError(filename, null);
    }

    /**
     * commit is synchronous, so a readStatus call that follows from any component sees this value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.mivorio.dev530702.app559216.Audio108801.PlaylistManager", Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Carries the current status in every case. The filename and playlist id are added only when
     * they are non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());

        if (filename != null) {
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        }

        if (playlistId != null) {
            intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }

        sendBroadcast(intent);
    }

    /**
     * Each helper checks the persisted status, so it works even with no reference to the service
     * instance.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // A save in progress is left unmarked when the service is destroyed. A load in progress is
        // marked cancelled.
        if (status != PlaylistStatus.SAVING &&
                playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
            playlistStore.state = TaskState.CANCELLED;
        }

        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent is skipped without any status change.
        if (intent != null) {
            final String action = intent.getAction();
            Resources resources;
            String[] files, titles, descriptions, trackTypes;
            Playlist playlist;
            Playlist oldPlaylist;
            String filename;

            if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
                // Defaults to 86400000 ms when the caller gives no limit.
                long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000L);

                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);

                    broadcastError(filename, null);

                } else {

                    playlist = loadPlaylist(filename, maxAgeMillisecs);

                    // A cancel recorded at any point before this check wins over a loaded
                    // playlist, which is then not published.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);

                        broadcastError(filename, null);

                    } else if (playlist != null) {

                        // broadcast playlist
                        if (playlist != null) {
                            Intent intent1 = new Intent();
                            intent1.setAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            intent1.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast so receivers can fetch it through
                            // getCurrentPlaylist.
                            currentPlaylist = playlist;
                            intent1.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(intent1);
                        }

                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        intent1.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status here is whatever loadPlaylist left, for example STALE,
                        // NOT_FOUND or ERROR_LOADING, or LOADING when the store failed quietly.
                        intent1.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
                        intent1.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(intent1);
                    }
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // A single read guards against setCurrentPlaylist changing the input while
                // expansion runs.
                oldPlaylist = currentPlaylist;

                if (oldPlaylist != null) {

                    // Error broadcasts use the old playlist's id. The success broadcast uses the
                    // id of the playlist that was built.
                    String playlistId = oldPlaylist.getId();

                    // Each id defaults to 0, which getStringArray cannot resolve, so all four
                    // extras are required.
                    int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);

                    int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);

                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);

                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");

                    // A null or empty filename turns the save off.
                    final boolean saveAfterExpand = (filename != null && !"".equals(filename) &&
                            intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                    // A cancel that came before expansion reports at once and returns, so the
                    // later cancellation check is never reached.
                    if (cancelled) {
                        playlist = null;

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        broadcastError(null, oldPlaylist.getId());

                        return;

                    } else if (oldPlaylist != null && (resources = getResources()) != null &&
                            (expander = new PlaylistExpander(oldPlaylist.getId(), oldPlaylist.getName())) != null) {

                        // These four arrays are read as parallel arrays and appended after the old
                        // playlist's existing tracks.
                        files = resources.getStringArray(filesResId);
                        titles = resources.getStringArray(titlesResId);
                        descriptions = resources.getStringArray(descriptionsResId);
                        trackTypes = resources.getStringArray(trackTypesResId);

                        // expand playlist
                        playlist = expander.withTracks(oldPlaylist.getTracks())
                                .with(oldPlaylist.getDescription())
                                .with(oldPlaylist.getImageUrl())
                                .with(oldPlaylist.getAuthor())
                                .addTracks(files, titles, descriptions, trackTypes).build();
                    } else {
                        playlist = null;
                    }

                    // This catches a cancel made during expansion. The new playlist is discarded,
                    // and the shared one is left unchanged.
                    if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        broadcastError(null, playlistId);

                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        if (playlist != null) {
                            Intent intent2 = new Intent();
                            intent2.setAction("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            intent2.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist becomes the shared current playlist before
                            // receivers are notified.
                            currentPlaylist = playlist;
                            intent2.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(intent2);
                        }

                        // The save happens after the expanded broadcast, so PLAYLIST_EXPANDED
                        // always comes before the save outcome.
                        if (saveAfterExpand) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);

                        broadcastError(null, playlistId);
                    }
                } else {
                    // There is no current playlist to expand, so the error broadcast carries no
                    // id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);

                    broadcastError(null, null);
                }

            } else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.SAVE".equals(action)) {
                // This makes the stored status show SAVING even when savePlaylist rejects its
                // input.
                setStatus(PlaylistStatus.SAVING);

                savePlaylist(currentPlaylist,
                        intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));

            } else if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.CANCEL".equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();

            // Handled here on the main thread because onHandleIntent may still be busy with an
            // earlier request.
            if ("com.mivorio.dev530702.app559216.Audio108801.PlaylistManager.action.CANCEL".equals(action)) {

                cancelled = true;

                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }

                // Stopping triggers onDestroy, and IntentService discards intents still waiting in
                // its queue.
                stopSelf();
            }
        }

        // The CANCEL intent still goes to super, so it reaches onHandleIntent, where it has no
        // effect.
        return super.onStartCommand(intent, flags, startId);

    }
}
