package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background worker that loads, expands and saves one playlist file. LOAD, EXPAND and SAVE run one
 * at a time on the IntentService worker thread. CANCEL is acted on in onStartCommand, on the main
 * thread, so it can reach work already in progress. Results go out as broadcasts, and the latest
 * status is also kept in shared preferences.
 */
public class Audio108769_PlaylistManager extends IntentService {

    /**
     *  Name of the playlist file
     */
    public static final String EXTRA_FILENAME =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    /**
     *  Time in milliseconds playlist is considered stale (default is 24 hours)
     */
    public static final String EXTRA_MAX_AGE_MILLISECS =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     *  Resource id specifying an array of track files
     */
    public static final String EXTRA_FILES_RES_ID =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    /**
     *  Resource id specifying an array of track titles
     */
    public static final String EXTRA_TITLES_RES_ID =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    /**
     *  Resource id specifying an array of track descriptions
     */
    public static final String EXTRA_DESCRIPTIONS_RES_ID =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    /**
     *  Resource id specifying an array of track types
     */
    public static final String EXTRA_TRACK_TYPES_RES_ID =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     *  Save after expanding the resources
     */
    public static final String EXTRA_SAVE_AFTER_EXPANDING =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     *  String extra containing the PlaylistStatus
     */
    public static final String EXTRA_STATUS =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    /**
     *  String extra containing the Playlist Id
     */
    public static final String EXTRA_PLAYLIST_ID =
                "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * The extra keys above are the same strings in every manager class. The actions, broadcasts
     * and preferences file below include CLAZZ, so each class answers only its own intents and
     * keeps its own status.
     */
    private static final String CLAZZ = "Audio108769.PlaylistManager";
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216." + CLAZZ + ".action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216." + CLAZZ + ".action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216." + CLAZZ + ".action.SAVE";
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216." + CLAZZ + ".action.CANCEL";
    private static final String INTENT_ACTION_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216." + CLAZZ + ".broadcast.PLAYLIST_LOADED";
    private static final String INTENT_ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216." + CLAZZ + ".broadcast.PLAYLIST_NOT_LOADED";
    private static final String INTENT_ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216." + CLAZZ + ".broadcast.PLAYLIST_EXPANDED";
    private static final String INTENT_ACTION_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216." + CLAZZ + ".broadcast.PLAYLIST_SAVED";
    private static final String INTENT_ACTION_ERROR = "com.mivorio.dev530702.app559216." + CLAZZ + ".broadcast.ERROR";
    private static final String SHARED_PREFS = "com.mivorio.dev530702.app559216." + CLAZZ;
    private static final String STATUS = "STATUS";

    /**
     * Static, so the playlist outlives this service instance and is shared with callers of
     * getPlaylist and setPlaylist. This class replaces it only after a successful load or
     * expansion.
     */
    private static Playlist currentPlaylist;
    /**
     * The store and expander are held in fields so that onStartCommand and onDestroy, on the main
     * thread, can cancel work the worker thread started.
     */
    private volatile PlaylistFileStore playlistStore;
    private volatile PlaylistExpander expander;
	// volatile makes all threads have same data for the variable
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by CANCEL and never cleared in this class, so every later LOAD or EXPAND handled by this
     * instance ends as cancelled.
     */
    private volatile boolean cancelled;

	/**
	 * Accesses the playlist object currently held by the service
	 * @return The playlist object
	 */
    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    /**
	 * Creates a new instance of this service. Since Android creates instances
	 * through <tt>Class.newInstance()</tt> no-argument constructor need to be
	 * defined.
	 */
	public Audio108769_PlaylistManager() {
		super("Audio108769_PlaylistManager");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
                // This runs before the cancel intent is queued behind current work, so setting
                // these flags here is what interrupts a load or expansion already running.
                cancelled = true;
				// Cancel any loading/saving
                if (playlistStore != null) {
					playlistStore.state = PlaylistStoreState.CANCELLED;
                }
				// Cancel any expanding
				if (expander != null) {
					expander.cancel();
				}
				// stop the service
				stopSelf();
			}
		}

		// The cancel intent is still passed on and queued, and onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
        // While the status is SAVING the store is left alone, so a write under way is not cut
        // short when the service stops.
        if (status != PlaylistStatus.SAVING &&
                playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
            playlistStore.state = PlaylistStoreState.CANCELLED;
        }
        if (expander != null && (expander.isStarted() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// The default max age is one day (86,400,000 ms). Zero or negative turns off the
				// staleness check in loadPlaylist.
				final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAge);
                    // Cancellation wins over the result: a playlist loaded just before CANCEL is
                    // discarded, and currentPlaylist stays unchanged.
                    if (cancelled ||
                            (playlistStore != null && playlistStore.isCancelled()) ||
                            (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            final Intent broadcast = new Intent();
                            broadcast.setAction(INTENT_ACTION_PLAYLIST_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Set before the broadcast so receivers calling getPlaylist see the
                            // new playlist.
                            currentPlaylist = playlist;
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        // EXTRA_STATUS tells why nothing was loaded: STALE, NOT_FOUND or
                        // ERROR_LOADING as set by loadPlaylist, or LOADING if it set none.
                        final Intent broadcast = new Intent();
                        broadcast.setAction(INTENT_ACTION_PLAYLIST_NOT_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // Send latest status info to client
                        broadcast.putExtra(EXTRA_STATUS, status.name());
                        broadcast.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcast);
                    }
				} else {
                    // A null or empty filename is rejected without creating a store.
                    setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = currentPlaylist;
                // The id is read before expansion so error broadcasts can still name the playlist
                // after playlist is set to null.
                if (playlist != null) {
                    // Only expand if we have an playlist currently loaded...
					String playlistId = playlist.getId();
					// Retrieve data needed for expansion from the app resources
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null or empty filename turns off the chained save.
                    final boolean saveAfterExpanding = filename == null || "".equals(filename) ?
                            false : intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    final boolean cancelledBeforeStart = cancelled;
                    if (cancelledBeforeStart) {
                        // cancelled before expanding started
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						playlist = null;
                    } else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							// Stored in the field before building, so a CANCEL arriving during the
							// build can reach it.
							expander = new PlaylistExpander(playlist.getId(), playlist.getTracks());
                            if (expander != null) {
								// Each of the four ids must name a string-array resource. 0 is
								// only the fallback when an extra is absent and names none.
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
                                playlist = expander.withTitle(playlist.getTitle()).
										with(playlist.getDescription()).
										with(playlist.getImage()).
										with(playlist.getTimestamp()).
										withTracks(files, titles, descriptions, trackTypes).build();
							} else {
								playlist = null;
							}
						} else {
							playlist = null;
						}
					}

                    if (cancelledBeforeStart) {
                        // Status and error broadcast were already sent above
                    } else if (cancelled || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            final Intent broadcast = new Intent();
                            broadcast.setAction(INTENT_ACTION_PLAYLIST_EXPANDED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the loaded one before receivers are
                            // told.
                            currentPlaylist = playlist;
                            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
                            sendBroadcast(broadcast);
                        }
                        // Chain a save after expanding if saveAfterExpanding is true and we have data to save.
                        if (saveAfterExpanding) {
                            // Status moves on from EXPANDED to SAVING, then to SAVED or
                            // ERROR_SAVING. A failed save sends its error broadcast after the
                            // EXPANDED one has gone out.
                            savePlaylist(playlist, filename);
                        }
					} else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
                // Set here as well as in savePlaylist so onDestroy sees SAVING before the new
                // store exists.
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
		}
	}

	/**
	 * Returns the playlist only when loading finished uncancelled, without failure and within the
	 * age limit. Otherwise it returns null and leaves the reason in status.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
        playlistStore = new PlaylistFileStore();
        if (playlistStore != null) {
			// FileNotFoundException is an IOException, so its catch must stay first to report
			// NOT_FOUND rather than ERROR_LOADING.
			try {
				// Taken before the load, so age is measured from when loading began.
				long playlistInitializedTime = System.currentTimeMillis();
                playlistStore.load(this, filename);
                if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {
                    // only use the result if loading was neither cancelled nor failed
					long playlistAge = playlistInitializedTime - playlistStore.timestamp;
					// A timestamp in the future counts as stale. Take the one-day default of
					// 86,400,000 ms: a file stamped 90,000,000 ms before loading began is stale,
					// and one stamped 3,600,000 ms before is fresh.
					if (maxAgeMillis > 0 && (playlistAge < 0 || playlistAge > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
					} else {
                        // We loaded a playlist...and its ready for use.
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException fnf) {
                setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException ioe) {
				ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/**
	 * Reads the last status stored by the service.
	 *
	 * @param ctx - The context calling the function (e.g. Activity, Service, Application)
	 * @return <code>PlaylistStatus</code> object representing the current state of the service
	 */
    static PlaylistStatus getStatus(ContextWrapper ctx) {
		// Reads the persisted value rather than the field, so it works without a service instance.
		// It reports UNKNOWN when nothing has been stored yet.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		if (sp != null && sp.contains(STATUS)) {
			// setStatus stores enum names, so valueOf maps the stored text back to the same
			// constant.
			status = PlaylistStatus.valueOf(sp.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	/**
	 * Sets the playlist held by the service.
	 *
	 * @param playlist The playlist to hold
	 */
    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
	}

    /**
     * A null or empty playlist or filename, or an IOException while writing, ends in ERROR_SAVING
     * and an error broadcast. Only success returns early.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistStore = new PlaylistFileStore(playlist);
            if (playlistStore == null) return;
			try {
                playlistStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
				final Intent result = new Intent();
                result.setAction(INTENT_ACTION_PLAYLIST_SAVED);
				result.addCategory(Intent.CATEGORY_DEFAULT);
                result.putExtra(EXTRA_FILENAME, filename);
				sendBroadcast(result);
				return;
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The field is written first so broadcastError reads the new value. commit writes
     * synchronously, so getStatus in other components sees the value once this returns.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
                editor.putString(STATUS, status.name());
				editor.commit();
			}
		}
	}

    /**
     * Call setStatus first, because EXTRA_STATUS carries the latest status. Filename and playlist
     * id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent result = new Intent();
        result.setAction(INTENT_ACTION_ERROR);
		result.addCategory(Intent.CATEGORY_DEFAULT);
        result.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			result.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			result.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(result);
	}

	/**
	 * Use this to check if expanding
	 *
	 * @param ctx The context
	 * @return Boolean indicating if expanding
	 */
    static boolean isExpanding(ContextWrapper ctx) {
		return (getStatus(ctx) == PlaylistStatus.EXPANDING);
	}

	/**
	 * Use this to check if loading or expanding.
	 *
	 * @param ctx The context
	 * @return Boolean indicating if loading or expanding
	 */
    static boolean isLoadingOrExpanding(ContextWrapper ctx) {
		// Based on the persisted status, so the result is the last state written, which stays in
		// preferences until the next setStatus.
		PlaylistStatus currentStatus = getStatus(ctx);
		return (currentStatus == PlaylistStatus.LOADING || currentStatus == PlaylistStatus
				.EXPANDING);
	}

	/**
	 * Use this to check if saving or expanding
	 *
	 * @param ctx The context
	 * @return Boolean indicating if saving or expanding
	 */
    static boolean isSavingOrExpanding(ContextWrapper ctx) {
		PlaylistStatus currentStatus = getStatus(ctx);
		return (currentStatus == PlaylistStatus.SAVING || currentStatus == PlaylistStatus.EXPANDING);
	}

}
