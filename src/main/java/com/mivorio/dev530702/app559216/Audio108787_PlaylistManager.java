package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Playlist management operations are done asynchronously in a service, so they
 * don't block the UI.
 */
public class Audio108787_PlaylistManager extends IntentService {
	public static final String PACKAGE = "com.mivorio.dev530702.app559216";
	/**
	 * The class-specific segment keeps action, broadcast and preference names apart from the other
	 * playlist manager. The EXTRA_* keys below are built from PACKAGE alone, so they are the same
	 * for both managers.
	 */
	public static final String SERVICE = PACKAGE + ".Audio108787."
			+ "PlaylistManager";
	/**
	 * Each manager has its own preferences file, so their statuses are stored separately.
	 */
	public static final String PREFS_MANAGER = SERVICE;

	// Actions processed by the service
	/** Load a playlist */
	public static final String ACTION_LOAD_PLAYLIST = SERVICE + ".action.LOAD";
	/** Stops a playlist task */
	public static final String ACTION_CANCEL_PLAYLIST_JOB = SERVICE
			+ ".action.CANCEL";
	/**
	 * Expand the current playlist. This expands the current playlist with file
	 * paths, associate titles, descriptions and media types for each entry. The
	 * resulting playlist is stored at as the current playlist.
	 */
	public static final String ACTION_EXPAND_PLAYLIST = SERVICE
			+ ".action.EXPAND";
	/** Save a playlist */
	public static final String ACTION_SAVE_PLAYLIST = SERVICE + ".action.SAVE";

	// Broadcasts sent back by the service
	/** Broadcast for a successful playlist operation */
	public static final String BROADCAST_PLAYLIST_LOADED = SERVICE
			+ ".broadcast.PLAYLIST_LOADED";
	/** Broadcast indicating playlist file not found */
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = SERVICE
			+ ".broadcast.PLAYLIST_NOT_LOADED";
	/**
	 * Broadcast indicating that the playlist was successfully expanded. The
	 * id of the expanded playlist is given by the {@link #EXTRA_PLAYLIST_ID}
	 * extra in the intent.
	 */
	public static final String BROADCAST_PLAYLIST_EXPANDED = SERVICE
			+ ".broadcast.PLAYLIST_EXPANDED";
	/** Broadcast indicating that the playlist was successfully saved. */
	public static final String BROADCAST_PLAYLIST_SAVED = SERVICE
			+ ".broadcast.PLAYLIST_SAVED";
	/**
	 * Broadcast indicating that a playlist error occurred. Use the
	 * PLAYLIST_STATUS and other relevant "extras" from the intent extras to
	 * provide detail on the error.
	 */
	public static final String BROADCAST_PLAYLIST_ERROR = SERVICE
			+ ".broadcast.ERROR";

	// Extras used by this service.
	public static final String EXTRA_FILENAME = PACKAGE
			+ ".PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = PACKAGE
			+ ".PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_PLAYLIST_STATUS = PACKAGE
			+ ".PlaylistManager.extra.STATUS";
	public static final String EXTRA_PLAYLIST_ID = PACKAGE
			+ ".PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_FILES_RES_ID = PACKAGE
			+ ".PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = PACKAGE
			+ ".PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = PACKAGE
			+ ".PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = PACKAGE
			+ ".PlaylistManager.extra.TRACK_TYPES_RES_ID";
	/**
	 * If true, the expanded playlist should be saved in the file as specified
	 * by the {@link #EXTRA_FILENAME} extra.
	 */
	public static final String EXTRA_SAVE_AFTER_EXPANDING = PACKAGE
			+ ".PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	// Task handles
	private volatile PlaylistFileStore storage;
	private volatile PlaylistExpander expander;
	private volatile boolean cancelled;
	/**
	 * This is static, so the playlist outlives the service instance and the static accessors can
	 * reach it. It is shared only among instances of this class.
	 */
	private static Playlist currentPlaylist;
	/**
	 * In-memory copy of the status last written by setStatus; the broadcasts read this field.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public Audio108787_PlaylistManager() {
		super(Audio108787_PlaylistManager.class.getSimpleName());
	}

	/** Retrieve the last playlist that was loaded */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Returns a playlist only when the load finished without cancellation or failure and the file
	 * is fresh. Otherwise it returns null and leaves the status as STALE, NOT_FOUND,
	 * ERROR_LOADING, or still LOADING when the store reports cancelled or failed.
	 */
	private Playlist loadPlaylist(String filePath, long maxAgeMillis) {
		Playlist playlist = null;
		storage = new PlaylistFileStore();
		if (storage != null) {
			try {
				// Taken before loading, so the time spent reading is not counted in the age.
				long now = System.currentTimeMillis();
				storage.load(Audio108787_PlaylistManager.this, filePath);
				if (!storage.isCancelled() && !storage.hasFailed()) {
					// Check age
					long storageAge = now - storage.timestamp;
					// A maxAgeMillis of zero or less turns the age check off. A negative age,
					// meaning a timestamp later than now, counts as stale. With the 86,400,000 ms
					// default, a file written 25 hours ago is 90,000,000 ms old and is STALE.
					if (maxAgeMillis > 0
							&& ((storageAge < 0) || (storageAge > maxAgeMillis))) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = storage.getPlaylist(this);
						// Set the playlist status
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/** Read the last playlist status */
	static PlaylistStatus readStatus(ContextWrapper context) {
		// Returns UNKNOWN until a status has been stored. The stored text must be a PlaylistStatus
		// constant name, because valueOf throws IllegalArgumentException for any other.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_MANAGER, 0);
		if (prefs != null && prefs.contains("STATUS")) {
			status = PlaylistStatus.valueOf(prefs.getString("STATUS",
					PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	/**
	 * Set the current playlist. Set this to <code>null</code> to signify that
	 * there's no current playlist. The current playlist can be set at any time
	 * before any PlaylistManager operation has started and before calling
	 * {@link #getCurrentPlaylist() getCurrentPlaylist()}.
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * Save the specified playlist to the specified file path and broadcast
	 * whether saving succeeded.
	 */
	private void savePlaylist(Playlist playlist, String filePath) {
		// A null playlist, or a null or empty path, skips the write and reports ERROR_SAVING
		// through an error broadcast. SAVED is stored before the broadcast, so receivers calling
		// readStatus see it.
		boolean error = true;
		if (playlist != null && filePath != null && !"".equals(filePath)) {
			setStatus(PlaylistStatus.SAVING);
			// Save file to disk
			storage = new PlaylistFileStore(playlist);
			if (storage != null) {
				try {
					storage.save(Audio108787_PlaylistManager.this, filePath);
					// Save playlist status
					setStatus(PlaylistStatus.SAVED);
					// Broadcast saved action
					Intent intent = new Intent();
					intent.setAction(BROADCAST_PLAYLIST_SAVED);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(EXTRA_FILENAME, filePath);
					sendBroadcast(intent);
					error = false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (error) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filePath, null);
		}
	}

	/**
	 * The field is set first because broadcastError reads it. commit writes synchronously, so the
	 * static status checks see the new value once this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences prefs = getSharedPreferences(PREFS_MANAGER, 0);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			if (edit != null) {
				edit.putString("STATUS", status.name());
				edit.commit();
			}
		}
	}

	/**
	 * Carries the current status field, so callers must set the status before calling this.
	 */
	private void broadcastError(String filePath, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_PLAYLIST_STATUS, status.name());
		if (filePath != null) {
			intent.putExtra(EXTRA_FILENAME, filePath);
		}
		if (playlistId != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(intent);
	}

	/**
	 * These read the persisted status, so they work from any context without the service. They
	 * report the last value written, even after the service has stopped.
	 */
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	};

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Explicitly cancel any currently running tasks before shutting down
		// Saving is most critical, so do not cancel that.
		if (status != PlaylistStatus.SAVING) {
			if (storage != null && (storage.isPending() || storage.isRunning())) {
				// Storage is cancelled only by flagging its task state.
				storage.state = TaskState.CANCELLED;
			}
		}

		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		// Called when the service shuts down.
		super.onDestroy();
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time. Cancel intents also arrive
	 * here but need no work, since onStartCommand has already acted on them.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Switch on action to be executed
		if (intent != null) {
			final String action = intent.getAction();

			if (ACTION_LOAD_PLAYLIST.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				// Set up load task
				String filePath = intent.getStringExtra(EXTRA_FILENAME);
				// The default maximum age is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms, which
				// fits in an int before widening to long.
				long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
						24 * 60 * 60 * 1000);
				if (filePath != null && !"".equals(filePath)) {
					Playlist playlist = loadPlaylist(filePath, maxAgeMillis);
					// Checked after loading because cancellation is flagged from the main thread
					// while the load runs. The expander check also covers an expander left over
					// from an earlier expansion.
					if (cancelled
							|| ((storage != null) && storage.isCancelled() || (expander != null)
									&& expander.isCancelled())) {
						// Signal playlist not loaded
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filePath, null);
					} else {
						if (playlist != null) {
							if (playlist != null) {
								Intent playlistIntent = new Intent();
								playlistIntent.setAction(BROADCAST_PLAYLIST_LOADED);
								playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// The current playlist is replaced only by a fresh, successful
								// load. It is set before the broadcast so receivers get it from
								// getCurrentPlaylist.
								currentPlaylist = playlist;
								playlistIntent.putExtra(EXTRA_FILENAME, filePath);
								sendBroadcast(playlistIntent);
							}
						} else {
							// Signal playlist not loaded
							Intent notFoundIntent = new Intent();
							notFoundIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
							notFoundIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The status tells receivers why: STALE, NOT_FOUND, ERROR_LOADING, or
							// LOADING when the store failed without an exception.
							notFoundIntent.putExtra(EXTRA_PLAYLIST_STATUS, status.name());
							notFoundIntent.putExtra(EXTRA_FILENAME, filePath);
							sendBroadcast(notFoundIntent);
						}
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filePath, null);
				}
			} else if (ACTION_EXPAND_PLAYLIST.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Use the current playlist. The current playlist should have
				// been set before starting expansion.
				Playlist originalPlaylist = currentPlaylist;
				// Expansion works on whatever currentPlaylist holds, set by an earlier load,
				// expansion or setCurrentPlaylist. Without one, the result is ERROR_EXPANDING with
				// neither a file name nor an id.
				if (originalPlaylist != null) {
					String playlistId = originalPlaylist.getId();
					// All four ids must name string-array resources. The default 0 is not a valid
					// resource id, and getStringArray throws Resources.NotFoundException for it.
					int filesId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsId = intent.getIntExtra(
							EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesId = intent.getIntExtra(
							EXTRA_TRACK_TYPES_RES_ID, 0);
					String destFilePath = intent.getStringExtra(EXTRA_FILENAME);
					boolean saveAfterExpanding = false;
					Playlist expandedPlaylist = null;
					// A missing or empty path turns saving off.
					if (destFilePath != null && !"".equals(destFilePath)) {
						saveAfterExpanding = intent.getBooleanExtra(
								EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					// A cancel received before this intent was handled stops expansion before any
					// resources are read.
					if (cancelled) {
						// Signal expansion cancelled
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, originalPlaylist.getId());
						return;
					} else if (originalPlaylist != null) {
						Resources resources = getResources();
						if (resources != null) {
							expander = new PlaylistExpander(originalPlaylist.getId(),
									originalPlaylist.getName());
							if (expander != null) {
								String[] filesResource = resources.getStringArray(filesId);
								String[] titlesResource = resources.getStringArray(titlesId);
								String[] descriptionsResource = resources
										.getStringArray(descriptionsId);
								String[] trackTypesResource = resources
										.getStringArray(trackTypesId);
								expandedPlaylist = expander
										.withTracks(originalPlaylist.getTracks())
										.with(originalPlaylist.getOptions())
										.with(originalPlaylist.getFlags())
										.with(originalPlaylist.getMetadata())
										.withResources(filesResource, titlesResource, descriptionsResource,
												trackTypesResource).build();
							}
						}
					}
					if (cancelled || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						// Signal expansion cancelled
						broadcastError(null, playlistId);
					} else {
						if (expandedPlaylist != null) {
							// Expanded playlist
							setStatus(PlaylistStatus.EXPANDED);
							if (expandedPlaylist != null) {
								// Broadcast the expanded playlist
								Intent expandedIntent = new Intent();
								expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
								expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// Set before the broadcast so receivers calling getCurrentPlaylist
								// get the expanded playlist.
								currentPlaylist = expandedPlaylist;
								expandedIntent.putExtra(EXTRA_PLAYLIST_ID,
										expandedPlaylist.getId());
								sendBroadcast(expandedIntent);
							}
							// Saving follows the EXPANDED broadcast, so the status then moves on
							// to SAVING, and then SAVED or ERROR_SAVING.
							if (saveAfterExpanding) {
								savePlaylist(expandedPlaylist, destFilePath);
							}
						} else {
							// Failed to expand playlist - signal failure
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistId);
						}
					}
				} else {
					// No playlist to expand - signal error
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE_PLAYLIST.equals(action)) {
				// Retrieve the playlist that should be the current playlist
				// when saving.
				setStatus(PlaylistStatus.SAVING);
				// Saves whatever currentPlaylist holds when this intent is handled, which may
				// differ from the playlist that was current when the intent was sent.
				Playlist playlist = currentPlaylist;
				String playlistFile = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, playlistFile);
			} else if (ACTION_CANCEL_PLAYLIST_JOB.equals(action)) {
			}
		}
	}

	/**
	 * Runs on the main thread as each intent arrives, so a cancel takes effect while an earlier
	 * job is still running instead of waiting in the queue behind it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If this is a cancel intent, set the cancel flag.
		if (intent != null
				&& ACTION_CANCEL_PLAYLIST_JOB.equals(intent.getAction())) {
			cancelled = true;
			if (storage != null) {
				storage.state = TaskState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			stopSelf();
		}
		// The cancel intent is still passed on and queued; onHandleIntent does nothing with it.
		return super.onStartCommand(intent, flags, startId);
	}

}
