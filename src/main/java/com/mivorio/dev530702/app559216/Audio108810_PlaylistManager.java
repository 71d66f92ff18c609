/*
 * Runs playlist LOAD, EXPAND and SAVE requests one at a time on the IntentService worker thread,
 * choosing the work by the intent's action string. Each step records a PlaylistStatus in a field
 * and in private shared preferences under "STATUS", so static helpers such as readStatus and
 * isExpanding can query progress from any context without a service instance. Results go out as
 * default-category broadcasts: loaded, not loaded, expanded, saved, or an error carrying the
 * status name. A successful LOAD or EXPAND stores its playlist in a static field, and later EXPAND
 * and SAVE requests use that field as their input. A CANCEL intent is handled in onStartCommand,
 * before it is queued: it sets a volatile flag, cancels the active file store and expander, and
 * stops the service.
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

//*******************************************************************************************************************************************
// Audio108810_PlaylistManager
//
//*******************************************************************************************************************************************
public class Audio108810_PlaylistManager extends IntentService
{

	/**
	 * Static, so it outlives any one service instance. It is set by a successful LOAD or EXPAND
	 * and by setCurrentPlaylist, and it is the input for EXPAND and SAVE.
	 */
	private static Playlist currentPlaylist;
	/**
	 * Volatile because onStartCommand writes it on the main thread while onHandleIntent reads it
	 * on the worker thread. Nothing in this class resets it, so once set it applies to every later
	 * request this instance handles.
	 */
	private volatile boolean cancelled;
	/**
	 * Holds the latest expander so onStartCommand and onDestroy can cancel a build that is still
	 * running. Each EXPAND request replaces it.
	 */
	private volatile PlaylistExpander expander;
	/**
	 * Holds the latest load or save store so a cancel can mark it CANCELLED. loadPlaylist and
	 * savePlaylist each replace it with a new store.
	 */
	private volatile PlaylistFileStore fileStore;
	/**
	 * Mirrors the last value passed to setStatus. broadcastError and the not-loaded broadcast send
	 * its name, so setStatus must run before them.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;



	public Audio108810_PlaylistManager()
	{
		// IntentService uses this name for its worker thread.
		super("Audio108810_PlaylistManager");
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// getCurrentPlaylist
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	static Playlist getCurrentPlaylist()
	{
		// Returns null until a LOAD or EXPAND succeeds or setCurrentPlaylist is called.
		return currentPlaylist;
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// loadPlaylist
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private Playlist loadPlaylist(String filename, long cacheAgeMillis)
	{
		// Stays null unless the file opens, is fresh enough and is read. Callers treat null as not
		// loaded and take the reason from status.
		Playlist result = null;

		this.fileStore = new PlaylistFileStore();
		if (this.fileStore != null)
		{
			try
			{
				// The clock is read before open, so time spent opening is not counted toward the
				// file's age.
				long currentTimeMillis = System.currentTimeMillis();
				this.fileStore.open(this, filename);
				// If the store reports cancelled or failed, no status is set here and the caller's
				// LOADING stays recorded.
				if (!this.fileStore.isCancelled() && !this.fileStore.hasFailed())
				{
					// Example: a stored timestamp of 1,000 ms and a current time of 90,000 ms give
					// an age of 89,000 ms.
					long cacheAge = (currentTimeMillis - this.fileStore.timestamp);
					// A cacheAgeMillis of zero or less turns the age check off. A negative age,
					// meaning the timestamp is later than now, counts as stale. With the default
					// limit of 86,400,000 ms, an age of 90,000,000 gives STALE and a null result,
					// while an age of 3,600,000 is read.
					if (cacheAgeMillis > 0 && (cacheAge < 0 || cacheAge > cacheAgeMillis))
					{
						//the cached file is too old to use
						setStatus(PlaylistStatus.STALE);
					}
					else
					{
						result = this.fileStore.read(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// A missing file is reported as NOT_FOUND without a stack trace, unlike other I/O
				// errors.
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// readStatus
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	static PlaylistStatus readStatus(ContextWrapper contextWrapper)
	{
		// Returned when no status has been saved yet or the preferences are unavailable.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// Uses the same preferences file and key that setStatus writes, so any context in the app
		// sees the status this service last recorded.
		SharedPreferences prefs = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager", Context.MODE_PRIVATE);

		if ((prefs != null) && prefs.contains("STATUS"))
		{
			String lastStatus = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			// setStatus writes status.name(), so valueOf maps the stored string back to the same
			// constant.
			status = PlaylistStatus.valueOf(lastStatus);
		}
		return status;
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// setCurrentPlaylist
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	static void setCurrentPlaylist(Playlist playlist)
	{
		// Replaces the playlist that the next EXPAND or SAVE uses. No broadcast is sent.
		currentPlaylist = playlist;
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// savePlaylist
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void savePlaylist(Playlist playlist, String filename)
	{
		// Stays false for a null playlist, a null or empty filename, or a write that throws. Each
		// of these ends in ERROR_SAVING and an error broadcast.
		boolean success = false;
		if (playlist != null)
		{
			if ((filename != null) && (!"".equals(filename)))
			{
				// Set here too because the EXPAND path arrives with status EXPANDED. onDestroy
				// leaves the file store alone only while status is SAVING.
				setStatus(PlaylistStatus.SAVING);
				// The new store replaces any earlier one, so a cancel from onStartCommand targets
				// this write.
				this.fileStore = new PlaylistFileStore(playlist);
				if (this.fileStore != null)
				{
					try
					{
						this.fileStore.write(this, filename);
						success = true;
						setStatus(PlaylistStatus.SAVED);
						Intent broadcast = new Intent();
						broadcast.setAction("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.broadcast.PLAYLIST_SAVED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
						// Listeners receive the filename that was written.
						sendBroadcast(broadcast);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		if (!success)
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			// The filename may be null here, and broadcastError then leaves out the FILENAME
			// extra.
			broadcastError(filename, null);
		}
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// setStatus
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void setStatus(PlaylistStatus status)
	{
		// The field is updated first, so broadcastError sees the new value even if the preferences
		// cannot be written.
		this.status = status;

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putString("STATUS", status.name());
				// commit writes synchronously, so a readStatus call made right after this sees the
				// new value.
				editor.commit();
			}
		}
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// broadcastError
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void broadcastError(String filename, String playlistId)
	{
		Intent broadcast = new Intent();
		broadcast.setAction("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Carries the current status name, so each call site sets the failure status before
		// calling this.
		broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		// A null filename or id is left out rather than sent as a null extra.
		if (filename != null)
		{
			broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistId != null)
		{
			broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		sendBroadcast(broadcast);
	}



	/**
	 * Reads the persisted status, so it works without a running service and returns true only
	 * while EXPANDING is recorded.
	 */
	static boolean isExpanding(ContextWrapper contextWrapper)
	{
		boolean result = false;

		PlaylistStatus status = readStatus(contextWrapper);
		result = (status == PlaylistStatus.EXPANDING);

		return result;
	}



	/**
	 * True for LOADING or EXPANDING. Any later status, such as FRESH or EXPANDED, gives false.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)
	{
		boolean result = false;

		PlaylistStatus status = readStatus(contextWrapper);
		result = (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);

		return result;
	}



	/**
	 * True for SAVING or EXPANDING. After a save, SAVED or ERROR_SAVING gives false.
	 */
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper)
	{
		boolean result = false;

		PlaylistStatus status = readStatus(contextWrapper);
		result = (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);

		return result;
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// onCreate
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate()
	{
		super.onCreate();
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// onDestroy
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		// While status is SAVING the store is left running, so the write is not cut off. Otherwise
		// a pending or running store is marked cancelled.
		if (this.status != PlaylistStatus.SAVING)
		{
			if (this.fileStore != null && (this.fileStore.isPending() || this.fileStore.isRunning()))
			{
				this.fileStore.state = PlaylistFileStoreState.CANCELLED;
			}
		}
		// The expander is cancelled whatever the status, if it is running or finishing.
		if (this.expander != null && (this.expander.isRunning() || this.expander.isFinishing()))
		{
			this.expander.cancel();
		}
		super.onDestroy();
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// onHandleIntent
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// IntentService may pass null when the service is restarted after its process was killed.
		if (intent != null)
		{
			final String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.action.LOAD".equals(action))
			{
				// Recorded before the filename is checked, so isLoadingOrExpanding reports true
				// for the whole request.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				// The default age limit is 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms. This
				// fits in an int before it is widened to long.
				final long cacheAgeMillis = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000);
				if (filename != null && !"".equals(filename))
				{
					Playlist playlist = loadPlaylist(filename, cacheAgeMillis);
					// A cancel seen through the flag, the store's state or the expander discards
					// the result, even a loaded playlist.
					if (!this.cancelled && (this.fileStore == null || !this.fileStore.isCancelled()) && (this.expander == null || !this.expander.isCancelled()))
					{
						if (playlist != null)
						{
							//notify all interested components that we have successfully loaded the playlist
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// Replaced only on a non-null result, so a failed load keeps the
							// previous playlist.
							currentPlaylist = playlist;
							broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(broadcast);
						}
						else
						{
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// Sends the status loadPlaylist left, such as STALE or NOT_FOUND.
							broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
							broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(broadcast);
						}
					}
					else
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				}
				else
				{
					// Reached when the FILENAME extra is missing or empty.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.action.EXPAND".equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);

				// Read once into a local, so a concurrent setCurrentPlaylist cannot change the
				// input partway through.
				Playlist playlist = currentPlaylist;
				if (playlist != null)
				{
					Playlist expandedPlaylist = null;
					String playlistId = playlist.getId();
					String filename = null;
					boolean success = false;
					boolean cancelReported = false;
					// Each of the four IDs defaults to 0 when its extra is absent, and each is
					// passed to getStringArray.
					int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");

					// success holds the SAVE_AFTER_EXPANDING request, not an outcome. A null or
					// empty filename turns the save off.
					if (filename != null && !"".equals(filename))
					{
						success = intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					}

					// A CANCEL that arrived before this request is reported here, and the build is
					// skipped.
					if (this.cancelled)
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						cancelReported = true;
					}
					else
					{
						if (playlist != null)
						{
							Resources res = getResources();
							if (res != null)
							{
								// A new expander is made for each request and stored in the field,
								// so a cancel can reach it while build runs.
								this.expander = new PlaylistExpander(playlist.getId(), playlist.getName());
								if (this.expander != null)
								{
									String files[] = res.getStringArray(filesResId);
									String titles[] = res.getStringArray(titlesResId);
									String descriptions[] = res.getStringArray(descriptionsResId);
									String trackTypes[] = res.getStringArray(trackTypesResId);

									// The current playlist's tracks, description, image URL and
									// options are passed in before addTracks receives the four
									// resource arrays.
									PlaylistExpander expander = this.expander
											.withTracks(playlist.getTracks())
											.withDescription(playlist.getDescription())
											.withImageUrl(playlist.getImageUrl())
											.withOptions(playlist.getOptions())
											.addTracks(files, titles, descriptions, trackTypes);
									expandedPlaylist = expander.build();
								}
							}
						}
					}

					// The order decides the outcome: an already reported cancel, then a cancel
					// during the build, then success, then failure. Exactly one result is
					// broadcast.
					if (cancelReported)
					{
						// the cancel has already been reported above
					}
					else if (this.cancelled || (this.expander != null && this.expander.isCancelled()))
					{
						// A cancel that arrived while build ran discards the built playlist, even
						// a non-null one.
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (expandedPlaylist != null)
					{
						// EXPANDED is recorded before the broadcast. An optional save then moves
						// status through SAVING to SAVED or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null)
						{
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// The expanded playlist replaces the shared one, so a later SAVE
							// writes it.
							currentPlaylist = expandedPlaylist;
							broadcast.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
							sendBroadcast(broadcast);
						}
						if (success)
						{
							// Runs on the same worker thread, so the save finishes before the next
							// queued intent is handled.
							savePlaylist(expandedPlaylist, filename);
						}
					}
					else
					{
						// Reached when resources were null or build returned null.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					// There is no current playlist, so no id is sent.
					broadcastError(null, null);
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.action.SAVE".equals(action))
			{
				// savePlaylist checks the playlist and filename itself and reports ERROR_SAVING if
				// either is missing.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
			}
			else if ("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.action.CANCEL".equals(action))
			{
				//cancellation is handled in onStartCommand
			}
		}
	}



	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// onStartCommand
	//
	//
	//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			final String action = intent.getAction();
			// onStartCommand runs on the main thread before the intent is queued, so a CANCEL
			// takes effect while a long request is still running on the worker thread.
			if ("com.mivorio.dev530702.app559216.Audio108810.PlaylistManager.action.CANCEL".equals(action))
			{
				this.cancelled = true;
				if (this.fileStore != null)
				{
					this.fileStore.state = PlaylistFileStoreState.CANCELLED;
				}
				if (this.expander != null)
				{
					this.expander.cancel();
				}
				// Stopping the service leads to onDestroy, which cancels the running store and
				// expander again.
				stopSelf();
			}
		}
		// The intent, CANCEL included, still goes to IntentService, which queues it for
		// onHandleIntent, where CANCEL does nothing.
		return super.onStartCommand(intent, flags, startId);
	}

}
