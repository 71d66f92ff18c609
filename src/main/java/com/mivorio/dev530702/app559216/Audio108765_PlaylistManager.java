package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves one playlist, one intent at a time on a single
 * worker thread. Its preference file and action names carry this class's own prefix, while the
 * extra keys are shared with the other managers. The playlist is kept in a static field.
 */
public class Audio108765_PlaylistManager extends IntentService 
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
	public Audio108765_PlaylistManager()
	{
		// pass the name of the worker thread to the superclass
		super("Audio108765_PlaylistManager");
	}

	/*
	 * Get the current playlist.
	 */
	static Playlist getCurrentPlaylist()
	{
		// Null until a LOAD or EXPAND succeeds or setCurrentPlaylist is called. Being static, it
		// survives the service instance being destroyed.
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
		// Null is returned for a stale, missing, unreadable, cancelled or failed file. Only the
		// status set here tells these cases apart.
		Playlist playlist = null;

		// create a file handler
		fileStore = new PlaylistFileStore();
		if (fileStore == null)
			return null;

		// The time is taken before opening, so opening time is not counted as age. With the
		// default limit of 86400000 ms, a file saved 100000000 ms earlier is stale and is not
		// read, while one saved 3600000 ms earlier is read. A saved time later than now gives a
		// negative age and is stale. A limit of 0 or less always reads.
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
		// UNKNOWN is returned until setStatus has stored a value.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		// Must match the preference file name and "STATUS" key used by setStatus, or the stored
		// status is never found.
		SharedPreferences statusPrefs = ctx.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager", MODE_PRIVATE);
		if (statusPrefs != null)
		{
			if (statusPrefs.contains("STATUS"))
			{
				String statusAsString = statusPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
				// The stored text comes from name(), so renaming or removing a PlaylistStatus
				// constant makes valueOf throw IllegalArgumentException for a value stored under
				// the old name.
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
	 * Writes the playlist to the named file. A null playlist or a null or empty filename leads to
	 * ERROR_SAVING and an error broadcast without writing. A successful write leads to SAVED and a
	 * PLAYLIST_SAVED broadcast with the filename.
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

	        // Sent only after SAVED is stored, so receivers reading the status see the finished
	        // save.
	        Intent broadcastIntent = new Intent();
	        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
		SharedPreferences statusPrefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager", MODE_PRIVATE);
		if (statusPrefs != null)
		{
			SharedPreferences.Editor statusPrefsEditor = statusPrefs.edit();
			if (statusPrefsEditor != null)
			{
				statusPrefsEditor.putString("STATUS", status.name());
				// commit() blocks until written. All callers run on the worker thread through
				// onHandleIntent.
				statusPrefsEditor.commit();
			}
		}
	}

	/**
	 * The STATUS extra takes the status already set, so setStatus must come first. Null filename
	 * or id values are left out of the intent.
	 */
	private void broadcastError(String filename, String playlist_id)
	{
		// construct a broadcast intent and send a message 
		// indicating the current error status
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.broadcast.ERROR");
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
		// These read the persisted status rather than the field, so any component with a context
		// can call them without a service instance.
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

		// A running save is deliberately left alone above so the file is not cut short.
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

		// A missing MAX_AGE_MILLISECS extra defaults to 86400000 ms, one day.
		if ("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.action.LOAD".equals(action)) 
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
				// With a null filename, the error broadcast carries no FILENAME extra.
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
				// cancelled is set in onStartCommand and never cleared, so every LOAD on this
				// instance after a CANCEL ends here. An expander cancelled during an earlier
				// EXPAND also counts.
				broadcastError(filename, null);
			}
			else if (playlist != null)
			{
				if (playlist != null)
				{
			        // construct a broadcast intent and send a message 
			        // indicating that the playlist was loaded
			        Intent broadcastIntent = new Intent();
			        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.broadcast.PLAYLIST_LOADED");
			        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			        // Assigned before sending so that receivers calling getCurrentPlaylist get the
			        // loaded playlist.
			        currentPlaylist = playlist;
					broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
			        sendBroadcast(broadcastIntent);
				}
			}
			else
			{
				// construct a broadcast message to indicate the playlist was not loaded
		        Intent broadcastIntent = new Intent();
		        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
		        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// The status left by loadPlaylist, for example STALE, NOT_FOUND or ERROR_LOADING,
				// lets receivers tell why nothing was loaded.
				broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		        broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", filename);
		        sendBroadcast(broadcastIntent);
			}
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.action.EXPAND".equals(action))
		{
			// set the status of the playlist manager to indicate that we are expanding
			setStatus(PlaylistStatus.EXPANDING);

			// get the current playlist object
			Playlist sourcePlaylist = currentPlaylist;
			if (sourcePlaylist != null)
			{
				// Kept so the cancel and error broadcasts below name the source playlist.
				String playlist_id = sourcePlaylist.getId();  
				// the expanded playlist
				Playlist playlist = null;
				
				// get the resource ids of the tracks to expand
				int files_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
				// Every resource id defaults to 0 when missing. getStringArray throws
				// Resources.NotFoundException for an id that does not exist, so all four must be
				// supplied.
				int titles_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
				int descriptions_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
				int track_types_res_id = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

				// while expanding should we save the playlist to a file, and if so
				// what is the filename to use
				String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				// A null or empty filename disables saving regardless of the flag.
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
					// Tested before the result so a build cancelled from onStartCommand is
					// reported as cancelled even if it produced a playlist.
					broadcastError(null, playlist_id);
				}
				else if (playlist != null)
				{
					// A following save moves the status on to SAVING and then SAVED or
					// ERROR_SAVING.
					setStatus(PlaylistStatus.EXPANDED);

					if (playlist != null)
					{
				        // construct a broadcast intent and send a message 
				        // indicating that the playlist was expanded
				        Intent broadcastIntent = new Intent();
				        broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
				        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				        // Assigned before the broadcast so receivers see the expanded playlist.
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
				// There is no current playlist to expand. A LOAD or setCurrentPlaylist must come
				// first.
				broadcastError(null, null);
			}
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.action.SAVE".equals(action)) 
		{
			// set the status of the playlist manager to indicate that we are saving
			setStatus(PlaylistStatus.SAVING);

			// get the name of the file to which the playlist shall be saved
			String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
			
			// save the playlist
			savePlaylist(currentPlaylist, filename);
		} 
		else if ("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.action.CANCEL".equals(action))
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
		// Runs on the main thread as soon as a request arrives, ahead of the queue. The fields set
		// here are volatile because the worker thread reads them.
		if (intent != null)
		{
			// get the specified action
			String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108765.PlaylistManager.action.CANCEL".equals(action))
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

		// The super call queues every intent, CANCEL included, for onHandleIntent, where CANCEL
		// does nothing.
		return super.onStartCommand(intent, flags, startId);
	}
}
