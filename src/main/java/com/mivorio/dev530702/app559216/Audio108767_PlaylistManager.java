/*
 * Handles playlist load, expand and save requests in sequence on the IntentService worker thread,
 * choosing the job by the intent action. Each step writes its PlaylistStatus to a volatile field
 * and to private shared preferences, where the static helpers read it back. Each job ends in a
 * success or ERROR broadcast. The working playlist sits in a static field, so EXPAND and SAVE use
 * whatever an earlier LOAD or setCurrentPlaylist left there. A CANCEL intent is handled on the
 * main thread by setting flags and cancelling the running store or expander, which the worker
 * checks after each stage.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108767_PlaylistManager extends IntentService {

	/*
	 * 
	 * Private fields
	 * 
	 */

	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Replaced by each load and save; volatile because the main thread cancels it while the worker
	 * reads or writes through it.
	 */
	private volatile PlaylistFileStore fileStore;

	private volatile PlaylistExpander expander;

	/**
	 * Set only by CANCEL and never reset, so once set, every later LOAD or EXPAND in this instance
	 * ends as cancelled.
	 */
	private volatile boolean cancelled;

	/*
	 * 
	 * Private static fields
	 * 
	 */

	private static Playlist currentPlaylist;

	/*
	 * 
	 * Static methods
	 * 
	 */

	/**
	 * Gets the current playlist.
	 * 
	 * @return return value is null if the playlist has not been loaded
	 */
	static Playlist getCurrentPlaylist() {

		// Null until a load, an expand or setCurrentPlaylist has stored a playlist.
		return currentPlaylist;
	}

	/**
	 * Read saved playlist status from shared preferences.
	 * 
	 * @param ctx
	 *            context wrapper
	 * @return status enum
	 */
	static PlaylistStatus readStatus(ContextWrapper ctx) {

		// Returned unchanged when the preferences hold no STATUS key.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		// Must match the file name and key that setStatus writes; mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = ctx
				.getSharedPreferences(
						"com.mivorio.dev530702.app559216.Audio108767.PlaylistManager",
						0);
		if (prefs != null && prefs.contains("STATUS")) {

			status = PlaylistStatus.valueOf(prefs.getString("STATUS",
					PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	static void setCurrentPlaylist(Playlist playlist) {

		currentPlaylist = playlist;
	}

	/*
	 * 
	 * Methods for testing status
	 */

	static boolean isLoadingOrExpanding(ContextWrapper ctx) {

		PlaylistStatus status = readStatus(ctx);

		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper ctx) {

		PlaylistStatus status = readStatus(ctx);

		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isExpanding(ContextWrapper ctx) {

		PlaylistStatus status = readStatus(ctx);

		return (status == PlaylistStatus.EXPANDING);
	}

	/*
	 * 
	 * Constructor
	 */

	public Audio108767_PlaylistManager() {
		// Names the worker thread.
		super("Audio108767_PlaylistManager");
	}

	/*
	 * 
	 * Service lifecycle
	 * 
	 */

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// While SAVING, the file store is not marked cancelled, so an in-progress write completes;
		// a read is cancelled.
		if (status != PlaylistStatus.SAVING) {

			if (fileStore != null) {
				if (fileStore.isPending() || fileStore.isRunning())
					fileStore.state = TaskState.CANCELLED;
			}
		}

		if (expander != null) {
			if (expander.isPending() || expander.isRunning())
				expander.cancel();
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Runs on the main thread as soon as the intent arrives, ahead of any queued work.
		if (intent != null) {
			if ("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.action.CANCEL"
					.equals(intent.getAction())) {

				cancelled = true;

				if (fileStore != null) {
					fileStore.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}

				stopSelf();
			}
		}

		// The CANCEL intent is still queued, and onHandleIntent takes no action for it.
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * 
	 * Handle the intent
	 * 
	 */

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.action.LOAD"
					.equals(action)) {
				// Stored before the read begins, so readers see LOADING throughout.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent
						.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");

				// Defaults to 86400000 ms, which is 24 hours; zero or a negative value turns off
				// the staleness check.
				long maxAgeMs = intent.getLongExtra(
						"com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS",
						86400000L);

				if (filename != null && !"".equals(filename)) {

					Playlist playlist = loadPlaylist(filename, maxAgeMs);

					// Checked after the read because a cancel may have arrived while it ran.
					if (!cancelled
							&& (fileStore == null || !fileStore.isCancelled())
							&& (expander == null || !expander.isCancelled())) {
						// The STATUS extra explains the miss: STALE, NOT_FOUND or ERROR_LOADING,
						// or LOADING if the store cancelled or failed.
						if (playlist == null) {

							Intent intentBroadcast = new Intent();
							intentBroadcast
									.setAction("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							intentBroadcast
									.addCategory(Intent.CATEGORY_DEFAULT);
							intentBroadcast.putExtra(
									"com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS",
									status.name());
							intentBroadcast.putExtra(
									"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
									filename);
							sendBroadcast(intentBroadcast);
						} else {
							if (playlist != null) {

								Intent intentBroadcast = new Intent();
								intentBroadcast
										.setAction("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.broadcast.PLAYLIST_LOADED");
								intentBroadcast
										.addCategory(Intent.CATEGORY_DEFAULT);
								// The shared playlist changes only on a successful, uncancelled
								// load.
								currentPlaylist = playlist;
								intentBroadcast.putExtra(
										"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
										filename);
								sendBroadcast(intentBroadcast);
							}
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if ("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.action.EXPAND"
					.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);

				Playlist playlist = null;

				// A local copy keeps the source fixed even if setCurrentPlaylist runs during the
				// build.
				final Playlist playlistToExpand = currentPlaylist;

				if (playlistToExpand != null) {
					final String playlistId = playlistToExpand.getId();
					// Missing ids default to 0, and Resources.getStringArray throws
					// NotFoundException for an unknown id, so callers must supply all four.
					final int filesResId = intent.getIntExtra(
							"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID",
							0);
					final int titlesResId = intent.getIntExtra(
							"com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID",
							0);
					final int descriptionsResId = intent.getIntExtra(
							"com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
							0);
					final int trackTypesResId = intent.getIntExtra(
							"com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID",
							0);
					// The FILENAME extra is reused as the save target, and a save happens only if
					// SAVE_AFTER_EXPANDING is also true.
					final String saveAfterExpanding = intent
							.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");

					final boolean doSaveAfterExpanding = (saveAfterExpanding != null
							&& !"".equals(saveAfterExpanding) && intent
							.getBooleanExtra(
									"com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
									false));

					if (!cancelled) {
						if (playlistToExpand != null) {
							Resources res = getResources();
							if (res != null) {

								expander = new PlaylistExpander(
										playlistToExpand.getId(), playlistToExpand
												.getName());

								if (expander != null) {
									String[] files = res
											.getStringArray(filesResId);
									String[] titles = res
											.getStringArray(titlesResId);
									String[] descriptions = res
											.getStringArray(descriptionsResId);
									String[] trackTypes = res
											.getStringArray(trackTypesResId);

									// The result keeps the source's mode, options, settings and
									// attributes, with its tracks rebuilt from the four resource
									// arrays.
									playlist = expander
											.withMode(playlistToExpand.getMode())
											.withOptions(playlistToExpand.getOptions())
											.withSettings(playlistToExpand.getSettings())
											.withAttributes(playlistToExpand.getAttributes())
											.withTracks(files, titles, descriptions,
													trackTypes).build();
								}
							}
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError((String) null, playlistToExpand.getId());
						// Returns early because the cancellation is already reported, which skips
						// the result check below.
						return;
					}

					// Catches a cancel that arrived while the expander was building.
					if (cancelled || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError((String) null, playlistId);
					} else {
						if (playlist != null) {
							setStatus(PlaylistStatus.EXPANDED);

							if (playlist != null) {

								Intent intentBroadcast = new Intent();
								intentBroadcast
										.setAction("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
								intentBroadcast
										.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = playlist;
								intentBroadcast.putExtra(
										"com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID",
										playlist.getId());
								sendBroadcast(intentBroadcast);
							}

							// Saves only after the EXPANDED broadcast; savePlaylist then reports
							// SAVED or ERROR_SAVING.
							if (doSaveAfterExpanding) {
								savePlaylist(playlist, saveAfterExpanding);
							}
						} else {
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError((String) null, playlistId);
						}
					}
				} else {
					// With no current playlist, the error carries no filename or id.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError((String) null, (String) null);
				}
			} else if ("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.action.SAVE"
					.equals(action)) {
				setStatus(PlaylistStatus.SAVING);

				final Playlist playlistToSave = currentPlaylist;

				final String filename = intent
						.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");

				// A null playlist or a missing filename ends in ERROR_SAVING with an error
				// broadcast.
				savePlaylist(playlistToSave, filename);
			} else if ("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.action.CANCEL"
					.equals(action)) {
			}
		}

	}

	/*
	 * 
	 * Private methods
	 * 
	 */

	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {

		Playlist playlist = null;

		// A new store per load, published through the field so that cancellation can reach it.
		fileStore = new PlaylistFileStore();
		if (fileStore != null) {
			try {
				// Taken before the read so that read time is not added to the file's age.
				final long nowMilliSecs = System.currentTimeMillis();
				fileStore.readFromFile(this, filename);

				// A cancelled or failed store returns null with the status still LOADING.
				if (!fileStore.isCancelled() && !fileStore.hasFailed()) {
					final long fileAgeMilliSecs = nowMilliSecs
							- fileStore.timestamp;

					// For example, now 1000 with timestamp 400 gives an age of 600, which is over
					// a max of 500, so the result is STALE and no playlist; a future timestamp
					// also counts as stale.
					if (maxAgeMilliSecs > 0
							&& (fileAgeMilliSecs < 0L || fileAgeMilliSecs > maxAgeMilliSecs)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = fileStore.createPlaylist(this);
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

	private void savePlaylist(Playlist playlist, String filename) {

		if (playlist != null && filename != null && !"".equals(filename)) {
			// Repeated so onDestroy spares the write when a save follows an expand.
			setStatus(PlaylistStatus.SAVING);
			fileStore = new PlaylistFileStore(playlist);

			if (fileStore != null) {
				try {
					fileStore.writeToFile(this, filename);

					setStatus(PlaylistStatus.SAVED);

					Intent intentBroadcast = new Intent();
					intentBroadcast
							.setAction("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.broadcast.PLAYLIST_SAVED");
					intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
					intentBroadcast.putExtra(
							"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME",
							filename);
					sendBroadcast(intentBroadcast);

					// Success returns here, skipping the error handling below.
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached when the arguments are invalid or the write throws.
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	private void setStatus(PlaylistStatus newStatus) {

		// Updated before the preference write so broadcasts and onDestroy see it immediately.
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences(
				"com.mivorio.dev530702.app559216.Audio108767.PlaylistManager", 0);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", newStatus.name());
				// commit() writes synchronously, so the stored status is current before any
				// broadcast that follows.
				editor.commit();
			}
		}
	}

	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app559216.Audio108767.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// STATUS is always included; FILENAME and PLAYLIST_ID are added only when they are
		// non-null.
		intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		if (filename != null)
			intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
		if (playlistId != null)
			intent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);

		sendBroadcast(intent);
	}
}
