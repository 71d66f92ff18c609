/*
 * Runs playlist load, expand and save requests on the IntentService worker thread, one intent at a
 * time, and reports each result as a broadcast intent. A static current playlist ties the requests
 * together: load and expand replace it on success, expand uses it as the base, and save writes it
 * out, so a load or setCurrentPlaylist must come first. Every stage records its status in a field
 * and in a private SharedPreferences file that readStoredStatus and the isLoading, isExpanding and
 * isSaving helpers read through any ContextWrapper. Cancel intents are handled in onStartCommand
 * on the main thread, setting flags that the worker checks before reporting success.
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

/**
 * An {@link IntentService} subclass for loading, saving and expanding
 * audioplaylists in a background thread.
 * <p>
 * To run the manager on a separate thread, start it by calling
 * <p>
 * <code>Intent mServiceIntent =
 * new Intent(this, Audio108781_PlaylistManager.class);</code>
 * <p>
 * <code>mServiceIntent.setAction(Audio108781_PlaylistManager.ACTION_EXPAND);</code>
 * <p>
 * <code>// add required data to intent...
 * startService(mServiceIntent);</code>
 * <p>
 * To cancel, simply send the cancel intent:
 * <code>
 * mServiceIntent.setAction(Audio108781_PlaylistManager.ACTION_CANCEL);
 * startService(mServiceIntent);
 * </code>
 * <p>
 * On completion, an {@link android.content.Intent} is broadcast:
 * <ul>
 * <li>ACTION_LOAD: com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_LOADED
 * or
 * <br/>com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED;
 * see {@link #readStoredStatus(ContextWrapper)} for the
 * status (loading, expanding, saving, ...)</li>
 * <li>ACTION_EXPAND: com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_EXPANDED;
 * see {@link #readStoredStatus(ContextWrapper)} for the
 * status (loading, saving, ...)</li>
 * <li>ACTION_SAVE: com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_SAVED</li>
 * </ul>
 * On failure or cancellation,
 * com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.ERROR
 * is broadcast with the current status.
 * It is the client's responsibility to listen and validate these signals.</p>
 * <p>
 * The most recently loaded or expanded playlist can be accessed
 * by {@link Audio108781_PlaylistManager#getCurrentPlaylist()}.
 * <p/>
 */
public class Audio108781_PlaylistManager extends IntentService {
	/**
	 * Actions recognised by onHandleIntent; ACTION_CANCEL is also checked in onStartCommand, which
	 * sees it before the worker does, so it can stop a request already in progress.
	 */
	public static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.action.CANCEL";

	/**
	 * Completion broadcasts, each sent with CATEGORY_DEFAULT; ERROR and PLAYLIST_NOT_LOADED also
	 * carry the status name in EXTRA_STATUS.
	 */
	public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108781.PlaylistManager.broadcast.ERROR";

    /**
     * FILENAME is read from requests and echoed back in broadcasts; STATUS and PLAYLIST_ID appear
     * only on broadcasts; SAVE_AFTER_EXPANDING and MAX_AGE_MILLISECS are only read from requests.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";

    // expanding requires additional parameters
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    /**
     * These four extras each name a string-array resource id, read with a default of 0 and handed
     * as arrays to the expander's withTracks.
     */
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    /**
     * Volatile because the worker thread writes these while onStartCommand and onDestroy read them
     * on the main thread; cancelled is raised by a cancel intent and checked before a result is
     * reported.
     */
    private volatile PlaylistExpander expander;
    private volatile PlaylistFileStore storage;
    private volatile boolean cancelled;

    // most recently loaded or expanded playlist, can also be set from outside
    static private Playlist currentPlaylist;

    /**
     * The playlist is static, so all instances of the service share it, as do callers that set it
     * before sending ACTION_EXPAND or ACTION_SAVE.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist current) {
        currentPlaylist = current;
    }

    // current status (loading, saving, ...)
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Gives IntentService the name for its worker thread.
	 */
	public Audio108781_PlaylistManager() {
		super("Audio108781_PlaylistManager");
	}

    /**
     * Loads through a new store kept in the field, so onStartCommand and onDestroy can mark it
     * cancelled, and returns the playlist only if fresh; otherwise it returns null and the status
     * holds the reason. With the default max age of 86400000 ms, a file stamped two hours earlier
     * has age 7200000 and is FRESH, one stamped 25 hours earlier has age 90000000 and is STALE,
     * and a future timestamp gives a negative age, which is STALE too.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist loaded = null;
        storage = new PlaylistFileStore();
        if (storage != null) {
            try {
                // Read before loading, so age is measured from the start of the request rather
                // than from the end of reading.
                long now = System.currentTimeMillis();
                storage.load(this, filename);
                if (!storage.isCancelled() && !storage.hasFailed())
                {
                    long age = now - storage.timestamp;
                    // With a max age of zero or less the check is skipped and any file read
                    // without failure is fresh.
                    if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        loaded = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing file sets NOT_FOUND without printing a stack trace; any other I/O
                // error sets ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return loaded;
    }

    /**
     * On success it broadcasts PLAYLIST_SAVED with the filename; a missing playlist or filename,
     * or a write that throws, gives an ERROR broadcast with status ERROR_SAVING. While the status
     * is SAVING, onDestroy does not cancel the store.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        // Keeping the new store in the field lets a cancel intent mark the save cancelled.
        storage = new PlaylistFileStore(playlist);
        if (storage == null)
            return;
        try {
            storage.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            Intent i = new Intent();
            i.setAction(BROADCAST_PLAYLIST_SAVED);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra(Audio108781_PlaylistManager.EXTRA_FILENAME, filename);
            sendBroadcast(i);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Reads the preferences file and key that setStatus writes, so any component can poll
     * progress; UNKNOWN comes back if no status was ever written.
     */
    static PlaylistStatus readStoredStatus(ContextWrapper ctx) {
        final String KEY_STATUS = "STATUS";
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs =
                ctx.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108781.PlaylistManager",
                        Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains(KEY_STATUS)) {
            status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * Sets the status field, which broadcastError and the PLAYLIST_NOT_LOADED broadcast read, so
     * it has to run before them; it then persists the enum name with commit, a synchronous write,
     * so readStoredStatus right afterwards returns the new value.
     */
    private void setStatus(PlaylistStatus playlistStatus) {
        final String KEY_STATUS = "STATUS";
        status = playlistStatus;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108781.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(KEY_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Adds the current status name and just the non-null identifiers, so receivers must cope with
     * either the filename or the playlist id extra being absent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent i = new Intent();
        i.setAction(BROADCAST_ERROR);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            i.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            i.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(i);
    }

    /**
     * These helpers test the persisted status; EXPANDING also counts as loading and as saving.
     */
    static boolean isExpanding(ContextWrapper ctx) {
        return readStoredStatus(ctx) == PlaylistStatus.EXPANDING;
    }

	static boolean isLoading(ContextWrapper ctx) {
        PlaylistStatus status = readStoredStatus(ctx);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

    static boolean isSaving(ContextWrapper ctx) {
        PlaylistStatus status = readStoredStatus(ctx);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// cancelling running tasks
        // - don't cancel saving
        if (status != PlaylistStatus.SAVING) {
            // Cancelling the store means setting its state directly, and only when it is pending
            // or running.
            if (storage != null && (storage.isPending() || storage.isRunning())) {
                storage.state = TaskState.CANCELLED;
            }
        }
        // Unlike the store, the expander is cancelled in any status.
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        // Called on the IntentService worker thread with one intent at a time in arrival order; a
        // later request waits until this one returns.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Default max age 24 * 60 * 60 * 1000 = 86400000 ms, one day; passing 0 accepts a
                // file of any age.
                long maxage = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                else {
                    Playlist loaded = loadPlaylist(filename, maxage);
                    // loading info now in loaded and status updated
                    if (cancelled || (storage != null && storage.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        // The cancel check comes after the load and overrides its result: any
                        // playlist read is discarded and currentPlaylist is not changed.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else if (loaded != null) {
                        if (loaded != null) {
                            Intent i = new Intent();
                            i.setAction(BROADCAST_PLAYLIST_LOADED);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist changes only on a fresh load; this broadcast has
                            // the filename but no status extra.
                            currentPlaylist = loaded;
                            i.putExtra(Audio108781_PlaylistManager.EXTRA_FILENAME, filename);
                            sendBroadcast(i);
                        }                        
                    }
                    else {
                        // Reached when nothing was loaded; the status extra, for example
                        // NOT_FOUND, STALE or ERROR_LOADING, gives the reason.
                        Intent i = new Intent();
                        i.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.putExtra(EXTRA_STATUS, status.name());
                        i.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(i);
                    }
                }
            }
            else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion starts from the shared playlist, which must be loaded or set
                // beforehand; if it is null the request fails with ERROR_EXPANDING and no
                // identifiers.
                Playlist base = currentPlaylist;
                if (base != null) {
                    String playlistId = base.getId();
                    Playlist expanded = null;
                    int trackFilesId = intent.getIntExtra(Audio108781_PlaylistManager.EXTRA_FILES_RES_ID, 0);
                    int trackTitlesId = intent.getIntExtra(Audio108781_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
                    int trackDescsId = intent.getIntExtra(Audio108781_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesId = intent.getIntExtra(Audio108781_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A missing or empty filename means no save.
                    boolean writeResult = filename != null && !"".equals(filename) &&
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    // A cancel received before this point is reported here with the base id and
                    // the build below is skipped; the CANCELLED_EXPANDING status set here is what
                    // the check after the build looks for.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, base.getId());
                    }
                    else if (base != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // Kept in the field before building, so a cancel intent or onDestroy
                            // can cancel the expander during build.
                            expander = new PlaylistExpander(base.getId(), base.getTitle());
                            if (expander != null) {
                                String[] trackFiles = res.getStringArray(trackFilesId);
                                String[] trackTitles = res.getStringArray(trackTitlesId);
                                String[] trackDescs = res.getStringArray(trackDescsId);
                                String[] trackTypes = res.getStringArray(trackTypesId);
                                // The result keeps the base id and title, copies description,
                                // artwork, author and category from the base, and gets its tracks
                                // from the four resource arrays.
                                expanded = expander
                                        .withDescription(base.getDescription())
                                        .with(base.getArtwork())
                                        .with(base.getAuthor())
                                        .with(base.getCategory())
                                        .withTracks(trackFiles, trackTitles, trackDescs, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // True only when the early cancel branch ran, since nothing else in this
                    // method sets CANCELLED_EXPANDING before this point; the empty branch keeps
                    // the request from broadcasting a second error.
                    if (status == PlaylistStatus.CANCELLED_EXPANDING) {
                        // cancellation already reported above
                    }
                    else if (cancelled || (expander != null && expander.isCancelled())) {
                        // Reached when a cancel arrived during build; the built playlist is
                        // dropped and the base remains current.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                    else if (expanded != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expanded != null) {
                            Intent i = new Intent();
                            i.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is updated before the broadcast goes out, so a
                            // receiver can fetch the expanded playlist with getCurrentPlaylist.
                            currentPlaylist = expanded;
                            i.putExtra(EXTRA_PLAYLIST_ID, expanded.getId());
                            sendBroadcast(i);
                        }
                        // The save follows the EXPANDED broadcast, so receivers see
                        // PLAYLIST_EXPANDED before PLAYLIST_SAVED or ERROR, and the stored status
                        // goes from EXPANDED to SAVING.
                        if (writeResult) {
                            savePlaylist(expanded, filename);
                        }
                    }
                    else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if (ACTION_SAVE.equals(action)) {
                // Saves the current playlist, whatever it is; if none is set, savePlaylist reports
                // ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            }
            else if (ACTION_CANCEL.equals(action)) {
                // cancelling is handled in onStartCommand()
            }
        }
	}

    /**
     * Called on the main thread for each incoming intent before it is queued for the worker, so a
     * cancel reaches the running store and expander immediately, and stopSelf requests that the
     * service stop. The cancel intent still goes to super and later reaches onHandleIntent, which
     * does nothing with it.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CANCEL.equals(intent.getAction())) {
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
