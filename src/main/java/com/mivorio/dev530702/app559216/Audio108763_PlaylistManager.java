package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves one playlist. IntentService handles each intent
 * in turn on a single worker thread. The status is written to shared preferences so other
 * components can query it through the static methods. The playlist itself is held in a static
 * field shared with callers.
 */
public class Audio108763_PlaylistManager extends IntentService 
{
	/* file playlist store */
	private volatile PlaylistFileStore fileStore;
	
	/* file playlist expander */
	private volatile PlaylistExpander expander;

	/* the current playlist */
	private static Playlist currentPlaylist;

	/* has this activity been cancelled? */
	private volatile boolean cancelled;

	/* the current status of the playlist manager */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/* 
	 * PlaylistManager constructor.
	 */
	public Audio108763_PlaylistManager()
	{
		// pass the name of the worker thread to the superclass
		super("Audio108763_PlaylistManager");
	}

	/*
	 * Get the current playlist.
	 */
	static Playlist getCurrentPlaylist()
	{
		// Null until a LOAD or EXPAND succeeds or setCurrentPlaylist is called. The field is
		// static, so it outlives any one service instance.
		return currentPlaylist;
	}

	/*
	 * Load a playlist from a local filestore.
	 * 
	 *     filename: The name of the file containing the previously locally persisted playlist. 
	 *     maxAgeMillisecs: The maximum number of milliseconds to elapse before considering the file cache stale (0 = no age limit). 
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs)
	{
		// Stays null for a stale, missing, unreadable, cancelled or failed file. Callers can tell
		// these apart only through the status left behind.
		Playlist playlist = null;

		// create a file handler
		fileStore = new PlaylistFileStore();
		if (fileStore == null)
			return null;

		// The clock is read before opening, so time spent opening does not count toward the age.
		// With the default limit of 86400000 ms (one day), a file saved 90000000 ms earlier is
		// stale and is not read. A negative age, from a saved time later than now, also counts as
		// stale. A limit of 0 or below skips the check, and the file is always read.
		try
		{
			// get current timestamp 
			long timestamp = System.currentTimeMillis();
			
			// attempt to open the file
			fileStore.openFile(this, filename);
			
			// has the task been cancelled or has it failed?
			if (fileStore.isCancelled() || fileStore.isFailed())
				return null;

			// determine the age of the cache in milliseconds
			long fileAgeMillis = timestamp - fileStore.timestamp;

			// is the cache stale?
			if ((maxAgeMillisecs > 0) && ((fileAgeMillis < 0) || (fileAgeMillis > maxAgeMillisecs)))
			{
				// set the status to indicate the cache is stale
				setStatus(PlaylistStatus.STALE);
			}
			else
			{
				// attempt to load the playlist
				playlist = fileStore.readPlaylist(this);

				// set the status to indicate a fresh playlist has been loaded
				setStatus(PlaylistStatus.FRESH);
			}			
		} 
		catch (FileNotFoundException e)
		{
			// set the status to indicate the file was not found
			setStatus(PlaylistStatus.NOT_FOUND);
		} 
		catch (IOException e) 
		{
			// print the stack trace
			e.printStackTrace();
			
			// set the status to indicate that an error has occurred
			setStatus(PlaylistStatus.ERROR_LOADING);
		} 

		return playlist;
	}
	
	/* 
	 * Return the last saved playlist status.
	 */
	static PlaylistStatus readStatus(ContextWrapper ctx)
	{
		// UNKNOWN is returned when no status has ever been stored.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		// This preference file name and the "STATUS" key must match those in setStatus. The
		// class-specific name keeps this manager's status apart from the other managers.
		SharedPreferences statusPrefs = ctx.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager", MODE_PRIVATE);
		if (statusPrefs != null)
		{
			if (statusPrefs.contains("STATUS"))
			{
				String statusAsString = statusPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
				// setStatus stores name(), so the stored text is an exact constant name. Renaming
				// or removing a PlaylistStatus constant makes valueOf throw
				// IllegalArgumentException for a value stored under the old name.
				status = PlaylistStatus.valueOf(statusAsString);
			}
		}
		
		return status;
	}

	/*
	 * Set the current playlist.
	 */
	static void setCurrentPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}

	/**
	 * Writes the playlist to the named file. A null playlist or a null or empty filename ends with
	 * ERROR_SAVING and an error broadcast, and nothing is written. Success ends with SAVED and a
	 * PLAYLIST_SAVED broadcast carrying the filename.
	 */
	private void savePlaylist(Playlist playlist, String filename) 
	{
		if (playlist == null)
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		if ((filename == null) || ("".equals(filename)))
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		// set status to indicate that the playlist is being written to 
		// local storage
		setStatus(PlaylistStatus.SAVING);

		// create a new file store for the supplied playlist
		fileStore = new PlaylistFileStore(playlist);
		if (fileStore == null)
		{
			return;
		}

		try 
		{
			// write the playlist to the file store
			fileStore.writeFile(this, filename);

			// set the status to indicate the playlist was saved
			setStatus(PlaylistStatus.SAVED);

	        // The broadcast goes out only after the status is SAVED, so receivers calling
	        // readStatus see the finished state.
	        Intent broadcastIntent = new Intent();
	        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.broadcast.PLAYLIST_SAVED");
	        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
	        sendBroadcast(broadcastIntent);
		} 
		catch (IOException e) 
		{
			// print the stack trace
			e.printStackTrace();

			// set the status to indicate an error occurred saving the playlist
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/*
	 * Sets the current status of the playlist manager and saves that status
	 * to shared preferences.
	 */
	private void setStatus(PlaylistStatus status)
	{
		// set the status of the playlist manager
		this.status = status;

		// persist the status to shared preferences
		SharedPreferences statusPrefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager", MODE_PRIVATE);
		if (statusPrefs != null)
		{
			SharedPreferences.Editor statusPrefsEditor = statusPrefs.edit();
			if (statusPrefsEditor != null)
			{
				statusPrefsEditor.putString("STATUS", status.name());
				// commit() writes synchronously and blocks the caller. Every call here comes from
				// the worker thread through onHandleIntent.
				statusPrefsEditor.commit();
			}
		}
	}

	/**
	 * The STATUS extra is the status set just before the call, so callers must call setStatus
	 * first. The FILENAME and PLAYLIST_ID extras are left out when null.
	 */
	private void broadcastError(String filename, String playlist_id)
	{
		// construct a broadcast intent and send a message 
		// indicating the current error status
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
        	broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
        if (playlist_id != null)
        	broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist_id);
        sendBroadcast(broadcastIntent);
	}

	/*
	 * Indicates whether the playlist manager is currently expanding the 
	 * playlist.
	 */
	static boolean isExpanding(ContextWrapper ctx)
	{
		// These checks read the persisted status, not the instance field, so they work from any
		// component with a context even when no service instance exists.
		return (readStatus(ctx) == PlaylistStatus.EXPANDING);
	}
	
	/* 
	 * Indicates whether the playlist manager is currently loading or
	 * expanding the current playlist.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus status = readStatus(ctx);
		return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
	}
	
	/* 
	 * Indicates whether the playlist manager is currently saving or
	 * expanding the current playlist.
	 */
	static boolean isSavingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus status = readStatus(ctx);
		return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
	}
	
	/*
	 * Performs background initializtion processes
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();		
	}

	/*
	 * Performs background cleanup processes.
	 */
	@Override
	public void onDestroy()
	{
		// if saving is in progress do not terminate, otherwise cancel the file store operation if running or pending
		if ((status != PlaylistStatus.SAVING) && (fileStore != null) && (fileStore.isRunning() || fileStore.isPending()))
			fileStore.state = TaskState.CANCELLED;

		// cancel the expander operation if running or pending
		if ((expander != null) && (expander.isRunning() || expander.isPending()))
			expander.cancel();

		// An in-progress save is left running so the file is not cut short. Other running or
		// pending work was cancelled above.
		super.onDestroy();
	}
	
	/*
	 * Intent handler for the Playlist Manager service.
	 */
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// if we received a null intent, bail
		if (intent == null)
			return;

		// get the specified action
		String action = intent.getAction();

		// Action names carry this class's prefix so that intents for another manager do not match,
		// while the extra keys are shared. A missing MAX_AGE_MILLISECS extra means 86400000 ms,
		// one day.
		if ("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.action.LOAD".equals(action)) 
		{
			// set the status of the playlist manager to indicate that we are loading
			setStatus(PlaylistStatus.LOADING);
			
			// get the name of the file we need to load
			String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
			
			// get the max age value
			long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

			// if we received a null filename, bail
			if ((filename == null) || ("".equals(filename)))
			{
				// set the status to indicate that an error has occurred
				setStatus(PlaylistStatus.ERROR_LOADING);
				// A null filename is passed on, so the error broadcast then has no FILENAME extra.
				broadcastError(filename, null);
				
				return;
			}
			
			// attempt to load the playlist
			Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);

			// was this activity cancelled while loading the playlist?
			if (cancelled || 
					((fileStore != null) && (fileStore.isCancelled())) ||
					((expander != null) && (expander.isCancelled())))
			{
				// set the status to indicate loading was cancelled
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				// The cancelled flag is set from onStartCommand on the main thread and is never
				// reset. Once this instance has seen CANCEL, every later LOAD ends here. A
				// cancelled expander left from an earlier EXPAND on this instance also counts.
				broadcastError(filename, null);
			}
			else if (playlist != null)
			{
				if (playlist != null)
				{
			        // construct a broadcast intent and send a message 
			        // indicating that the playlist was loaded
			        Intent broadcastIntent = new Intent();
			        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.broadcast.PLAYLIST_LOADED");
			        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			        // The static playlist is replaced before the broadcast is sent, so receivers
			        // calling getCurrentPlaylist see the new one.
			        currentPlaylist = playlist;
					broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
			        sendBroadcast(broadcastIntent);
				}
			}
			else
			{
		        // construct a broadcast intent and send a message 
		        // indicating that the playlist was not loaded
		        Intent broadcastIntent = new Intent();
		        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
		        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// Carries the status loadPlaylist left, such as STALE, NOT_FOUND or ERROR_LOADING,
				// so receivers can tell a stale cache from a missing or unreadable file.
				broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
		        sendBroadcast(broadcastIntent);
			}
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.action.EXPAND".equals(action))
		{
			// set the status of the playlist manager to indicate that we are expanding
			setStatus(PlaylistStatus.EXPANDING);

			// get the current playlist object
			Playlist sourcePlaylist = currentPlaylist;
			if (sourcePlaylist != null)
			{
				// Read up front so the cancel and error broadcasts below carry the source
				// playlist's id.
				String playlist_id = sourcePlaylist.getId();  
				// the expanded playlist
				Playlist playlist = null;
				
				// get the resource ids of the tracks to expand
				int files_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
				// All four resource ids must be supplied. Each defaults to 0, and getStringArray
				// throws Resources.NotFoundException for an id that does not exist.
				int titles_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
				int descriptions_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
				int track_types_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

				// while expanding should we save the playlist to a file, and if so
				// what is the filename to use
				String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				// A null or empty filename turns saving off whatever the flag says.
				boolean save_after_expanding = filename != null && !"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
				
				// was this activity cancelled while the playlist was being expanded?
				if (cancelled)
				{
					// set the status of the playlist manager to indicate that we were cancelled
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, sourcePlaylist.getId());
					return;
				}
				else if (sourcePlaylist != null)
				{
					Resources res = getResources();
					if (res != null)
					{
						// instantiate a new playlist expander object
						expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getName());
						if (expander != null)
						{
							// populate the tracks, titles, descriptions & track_types fields
							String[] tracks = res.getStringArray(files_res_id);
							String[] titles = res.getStringArray(titles_res_id);
							String[] descriptions = res.getStringArray(descriptions_res_id);
							String[] track_types = res.getStringArray(track_types_res_id);
			
							// expand the playlist 
							playlist = expander.setDescription(sourcePlaylist.getDescription())
									.setTracks(sourcePlaylist.getTracks())
									.setImageUrl(sourcePlaylist.getImageUrl())
									.setMetadata(sourcePlaylist.getMetadata())
									.addTracks(tracks, titles, descriptions, track_types)
									.build();
						}
					}
				}

				// was the activity cancelled during expansion?
				if (cancelled || ((expander != null) && expander.isCancelled()))
				{
					// set the status to indicate the expander has stopped
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					// Checked before the result so that a build cancelled from onStartCommand is
					// reported as cancelled even if build returned a playlist.
					broadcastError(null, playlist_id);
				}
				else if (playlist != null)
				{
					// When a save follows, the status moves on from EXPANDED to SAVING and then to
					// SAVED or ERROR_SAVING.
					setStatus(PlaylistStatus.EXPANDED);

					if (playlist != null)
					{
				        // construct a broadcast intent and send a message 
				        // indicating that the playlist was expanded
				        Intent broadcastIntent = new Intent();
				        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
				        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				        // Replaced before the broadcast so that receivers see the expanded
				        // playlist.
				        currentPlaylist = playlist;
						broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
				        sendBroadcast(broadcastIntent);
					}

					// should the playlist be saved now?
					if (save_after_expanding)
						savePlaylist(playlist, filename);
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlist_id);
				}
			}
			else
			{
				// set the status to indicate that an error has occurred
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				// EXPAND needs a current playlist from an earlier LOAD or setCurrentPlaylist.
				broadcastError(null, null);
			}
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.action.SAVE".equals(action)) 
		{
			// set the status of the playlist manager to indicate that we are saving
			setStatus(PlaylistStatus.SAVING);

			// get the name of the file to which the playlist shall be saved
			String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
			
			// save the playlist
			savePlaylist(currentPlaylist, filename);
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.action.CANCEL".equals(action))
		{
			// we don't deal with this action in here, 
			// it is accounted for in onStartCommand()
		}
	}

	/*
	 * Handle the cancel action in the onStartCommand method, as soon as the request
	 * arrives, rather than waiting for it to be queued for onHandleIntent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Runs on the main thread as each request arrives, before it is queued. The worker thread
		// reads the fields set here, which is why they are volatile.
		if (intent != null)
		{
			// get the specified action
			String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108763.PlaylistManager.action.CANCEL".equals(action))
			{
				// set the cancelled flag to true as we do not want to process 
				// the playlist entry.
				cancelled = true;

				// cancel the file store operation if running or pending
				if (fileStore != null)
					fileStore.state = TaskState.CANCELLED;

				// cancel the expander operation if running or pending
				if (expander != null)
				{
					expander.cancel();
				}

				// stop the service
				stopSelf();
			}
		}

		// The super call queues the intent for onHandleIntent, CANCEL included, which is why
		// onHandleIntent has an empty CANCEL branch.
		return super.onStartCommand(intent, flags, startId);
	}
}
