/*
 * Handles playlist load, expand and save requests one at a time on the IntentService worker
 * thread, with the intent's action string choosing the work. The current playlist lives in a
 * static field that LOAD and EXPAND replace and that EXPAND and SAVE read, and it can also be set
 * from outside through the static accessor. Progress is stored both in an instance field and in
 * private shared preferences, so the static status queries can read it from any context. Each
 * outcome is announced by a broadcast with file name, playlist id or status extras. A CANCEL
 * intent is handled in onStartCommand on the main thread, which raises a volatile flag and cancels
 * the current file store and expander for the worker to notice.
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

public class Audio108777_PlaylistManager extends IntentService
{
	/**
	 * Static so it survives the service instance; it is both the input of EXPAND and SAVE and the
	 * output of a successful LOAD or EXPAND.
	 */
	private static Playlist sharedPlaylist;
	
	/**
	 * Volatile because the worker thread assigns these fields while onStartCommand and onDestroy
	 * read or change them on the main thread.
	 */
	private volatile PlaylistFileStore fileStore;
	private volatile PlaylistExpander expander;
	/**
	 * Raised only by a CANCEL intent and never lowered, so after that every LOAD or EXPAND handled
	 * by this instance reports cancellation.
	 */
	private volatile boolean cancelled;
	/**
	 * Holds the last status passed to setStatus; the STATUS extras of the error and NOT_LOADED
	 * broadcasts come from here.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	
	public Audio108777_PlaylistManager()
	{
		// The name is handed to IntentService for its worker thread.
		super("Audio108777_PlaylistManager");
	}

	
	static Playlist getSharedPlaylist()
	{
		return sharedPlaylist;
	}
	
	
	/**
	 * Gives back a playlist only for a file that loads and is no older than maxAgeMillisecs. In
	 * every other case it returns null, with the status set to STALE, NOT_FOUND or ERROR_LOADING,
	 * or unchanged when the store reports cancellation or failure.
	 */
	private Playlist loadPlaylist(String fileName, long maxAgeMillisecs)
	{
		Playlist playlist = null;
		// Stored in the field so a CANCEL arriving mid-load can mark this store cancelled.
		fileStore = new PlaylistFileStore();

		if (fileStore != null)
		{
			try
			{
				// Read before loading, so the age counts from the start of the request.
				long nowMillis = System.currentTimeMillis();
				
				fileStore.load(this, fileName);
				
				if (fileStore.isCancelled() || fileStore.hasFailed())
				{
					// Nothing to return if the load was cancelled or failed
					return null;
				}
				
				long ageMillisecs = nowMillis - fileStore.timestamp;

				// maxAgeMillisecs of zero or below disables the age check. For a limit of 86400000
				// and a timestamp 3600000 ms in the past, the age of 3600000 is within the limit
				// and the playlist is fresh. A timestamp ahead of now gives a negative age and
				// counts as stale.
				if (maxAgeMillisecs > 0 && (ageMillisecs < 0 || ageMillisecs > maxAgeMillisecs))
				{
					// Stale playlist
					setStatus(PlaylistStatus.STALE);
				}
				else
				{
					// Only a fresh file becomes a Playlist; a stale one is never converted, so
					// null is returned.
					playlist = fileStore.toPlaylist(this);
					setStatus(PlaylistStatus.FRESH);
				}
			}
			catch (FileNotFoundException fnfex)
			{
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException ioex)
			{
				ioex.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return playlist;
	}
	
	
	/**
	 * Reads the status that setStatus persisted, letting any component check progress without
	 * holding the service. The stored string must be a PlaylistStatus constant name for valueOf to
	 * accept it; before any status is stored, UNKNOWN is returned.
	 */
	static PlaylistStatus getStatus(ContextWrapper ctx)
	{
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = ctx.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager", Context.MODE_PRIVATE);
		
		if (prefs != null && prefs.contains("STATUS"))
		{
			status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		
		return status;
	}
	
	
	/**
	 * Sets the playlist that the next EXPAND or SAVE intent will work on.
	 */
	static void setSharedPlaylist(Playlist sharedPlaylist)
	{
		Audio108777_PlaylistManager.sharedPlaylist = sharedPlaylist;
	}
	
	
	/**
	 * A null playlist or a null or empty file name ends with ERROR_SAVING straight away. Otherwise
	 * a new PlaylistFileStore is kept in the field and written out, and only a save that throws no
	 * IOException leads to SAVED and a PLAYLIST_SAVED broadcast.
	 */
	private void savePlaylist(Playlist playlist, String fileName)
	{
		if (playlist == null || fileName == null || "".equals(fileName))
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			// A null fileName is allowed here; the error broadcast then has no FILENAME extra.
			broadcastError(fileName, null);
		}
		else
		{
			setStatus(PlaylistStatus.SAVING);
			
			fileStore = new PlaylistFileStore(playlist);
			
			try
			{
				if (fileStore != null)
				{
					fileStore.save(this, fileName);
				
					setStatus(PlaylistStatus.SAVED);
					
					// Broadcast playlist saved
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_SAVED");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
					sendBroadcast(broadcastIntent);
				}
			}
			catch (IOException ioex)
			{
				ioex.printStackTrace();
				setStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(fileName, null);
			}
		}
	}
	
	
	/**
	 * The field is updated before the value is persisted with commit, a synchronous write, so
	 * getStatus right afterwards returns the new value. Each caller sets the status before
	 * broadcastError, since the broadcast reads it from this field.
	 */
	private void setStatus(PlaylistStatus status)
	{
		this.status = status;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager", Context.MODE_PRIVATE);
		
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			
			if (editor != null)
			{
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
	}
	
	
	/**
	 * The ERROR broadcast always carries the current status; FILENAME and PLAYLIST_ID are added
	 * only for non-null arguments.
	 */
	private void broadcastError(String fileName, String playlistId)
	{
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.ERROR");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		
		if (fileName != null)
		{
			broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
		}
		
		if (playlistId != null)
		{
			broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		
		sendBroadcast(broadcastIntent);
	}
	
	
	
	// CONVENIENCE METHODS
	
	static boolean isExpanding(ContextWrapper ctx)
	{
		// Reads the persisted status, not the instance field, so it answers from any
		// ContextWrapper without the service object.
		return (getStatus(ctx) == PlaylistStatus.EXPANDING);
	}
	

	static boolean isLoadingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus status = getStatus(ctx);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	
	static boolean isSavingOrExpanding(ContextWrapper ctx)
	{
		PlaylistStatus status = getStatus(ctx);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
	
	
	// SERVICE LIFECYCLE
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	
	/**
	 * A save in progress, marked by the SAVING status, keeps its file store; otherwise a pending
	 * or running load is set to CANCELLED. A pending or running expander is cancelled regardless
	 * of status.
	 */
	@Override
	public void onDestroy()
	{
		// Must cancel Load and Expand if still running
		
		if (status != PlaylistStatus.SAVING)
		{
			if (fileStore != null)
			{
				if (fileStore.isPending() || fileStore.isRunning())
				{
					fileStore.state = TaskState.CANCELLED;
				}
			}
		}
		
		// Cancel the expander if still running
		if (expander != null)
		{
			if (expander.isPending() || expander.isRunning())
			{
				expander.cancel();
			}
		}
			
		super.onDestroy();
	}


	/**
	 * Called on the worker thread for one intent at a time, so LOAD, EXPAND and SAVE never run
	 * together in this instance. The first matching action selects the branch, and an unknown
	 * action does nothing.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			final String action = intent.getAction();
			
			if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.LOAD".equals(action))
			{
				// Persisted before the file name is checked, so the status reflects even a request
				// that is about to be rejected.
				setStatus(PlaylistStatus.LOADING);
				
				final String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				// An absent extra gives a default maximum age of 86400000 ms, which is one day.
				final long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				
				if (fileName == null || "".equals(fileName))
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(fileName, null);
				}
				else
				{
					Playlist playlist = loadPlaylist(fileName, maxAgeMillisecs);
					
					// Cancellation takes priority over the loaded result, and this check also
					// covers an expander left over from an earlier EXPAND here.
					if (cancelled || (fileStore != null && fileStore.isCancelled()) || (expander != null && expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(fileName, null);
					}
					else if (playlist != null)
					{
						// Broadcast playlist loaded
						if (playlist != null)
						{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Set before sending so a receiver calling getSharedPlaylist gets the
							// playlist just loaded.
							sharedPlaylist = playlist;
							broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
							sendBroadcast(broadcastIntent);
						}
					}
					else
					{
						// Broadcast playlist not loaded
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The status explains the failure: STALE, NOT_FOUND or ERROR_LOADING. When
						// the store failed without throwing, loadPlaylist left the status at
						// LOADING, and that is what is sent.
						broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
						broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", fileName);
						sendBroadcast(broadcastIntent);
					}
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.EXPAND".equals(action))
			{
				// Expansion needs sharedPlaylist to be set already, by a LOAD or by
				// setSharedPlaylist; if it is null the request ends with ERROR_EXPANDING and an
				// error broadcast without ids.
				setStatus(PlaylistStatus.EXPANDING);
				
				Playlist sourcePlaylist = sharedPlaylist;
				if (sourcePlaylist != null)
				{
					Playlist expandedPlaylist = null;

					// Get supplied parameters
					final String contextId = sourcePlaylist.getId();
					// A missing resource id comes back as 0; each of the four must identify a
					// string-array resource for getStringArray to resolve it.
					final int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
					final int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					final String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
					// A null or empty file name means no save.
					final boolean saveAfterExpanding = (fileName != null && !"".equals(fileName) && intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));
					
					// A cancellation seen here is reported immediately and the build is skipped;
					// the status check below then keeps it from being reported a second time.
					if (cancelled)
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, sourcePlaylist.getId());
					}
					else if (sourcePlaylist != null)
					{
						Resources res = getResources();
						if (res != null)
						{
							// Kept in the field so a CANCEL or onDestroy can cancel it while the
							// build is running.
							expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getName());
							
							// Do the expansion
							if (expander != null)
							{
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								// The result keeps the source id, name, tracks, artwork,
								// description and options, and gets the four arrays passed to
								// addTracks in this order.
								expandedPlaylist = expander.withTracks(sourcePlaylist.getTracks()).with(sourcePlaylist.getArtwork()).with(sourcePlaylist.getDescription()).with(sourcePlaylist.getOptions()).addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}

					// Within one request only the branch above sets CANCELLED_EXPANDING before
					// this point, so this test keeps the error broadcast to one.
					if (status == PlaylistStatus.CANCELLED_EXPANDING)
					{
						// Cancellation has already been reported above
					}
					else if (cancelled || (expander != null && expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, contextId);
					}
					else if (expandedPlaylist != null)
					{
						setStatus(PlaylistStatus.EXPANDED);
						
						// Broadcast playlist expanded
						if (expandedPlaylist != null)
						{
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Replaced before the broadcast so receivers see the expanded
							// playlist.
							sharedPlaylist = expandedPlaylist;
							broadcastIntent.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
							sendBroadcast(broadcastIntent);
						}
						
						if (saveAfterExpanding)
						{
							// The save runs after the EXPANDED broadcast, moving the status to
							// SAVING and then to SAVED or ERROR_SAVING.
							savePlaylist(expandedPlaylist, fileName);
						}
					}
					else
					{
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, contextId);
					}
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.SAVE".equals(action))
			{
				// savePlaylist sets the status again, to SAVING or to ERROR_SAVING when the
				// playlist or file name is missing.
				setStatus(PlaylistStatus.SAVING);

				// Whatever sharedPlaylist holds when this intent is handled is what gets saved.
				final Playlist playlist = sharedPlaylist;
				final String fileName = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				savePlaylist(playlist, fileName);
			}
			else if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.CANCEL".equals(action))
			{
				// Cancellation handled in onStartCommand
			}
		}
	}
	
	
	/**
	 * Called on the main thread as each intent arrives and before it is queued, so a CANCEL acts
	 * while an earlier intent is still running. The CANCEL intent is still passed to super and
	 * queued, and onHandleIntent then does nothing with it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108777.PlaylistManager.action.CANCEL".equals(action))
			{
				// Set the cancelled flag so we won't later proceed towards expanding,
				// then cancel any running load or expansion
				cancelled = true;
				
				if (fileStore != null)
				{
					// Set directly on the store; loadPlaylist and onHandleIntent see it through
					// isCancelled.
					fileStore.state = TaskState.CANCELLED;
				}
				
				if (expander != null)
				{
					expander.cancel();
				}
				
				// Stopping the service leads to onDestroy, which cancels anything still pending or
				// running.
				stopSelf();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
