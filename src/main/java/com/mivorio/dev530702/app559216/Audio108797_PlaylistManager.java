package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Intents are handled one at a time on a worker thread. The status is kept in SharedPreferences so
 * other components can query it through the static helpers.
 */
public class Audio108797_PlaylistManager extends IntentService
{
	//Actions
	public static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.action.SAVE";
	public static final String ACTION_EXPAND  = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.action.EXPAND";
	public static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.action.CANCEL";
	
	//Extras
	public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
	
	//Intent filters
	public static final String INTENT_FILTER_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String INTENT_FILTER_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String INTENT_FILTER_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.broadcast.PLAYLIST_SAVED";
	public static final String INTENT_FILTER_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String INTENT_FILTER_ERROR = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager.broadcast.ERROR";
	
	//SharedPrefs file
	private static final String SHARED_PREF_FILE = "com.mivorio.dev530702.app559216.Audio108797.PlaylistManager";

	//Shared prefs properties
	private static final String PROP_STATUS = "STATUS";
	
	//The default maximum age of the playlist (1 day) in milliseconds
	private static final long DEFAULT_EXPIRY_MILLISECS = 86400000l;
	
	//The currently loaded playlist
	private static Playlist currentPlaylist;
	
	/**
	 * These fields are written on the worker thread and read in onStartCommand and onDestroy on
	 * the main thread, hence volatile.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile PlaylistFileStore store;
	private volatile PlaylistExpander expander;
	private volatile boolean cancelled;
	
	public Audio108797_PlaylistManager()
	{
		super("Audio108797_PlaylistManager");
	}
	
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}
	
	private Playlist loadPlaylist(final String filename, final long maxAgeMillis)
	{
		Playlist p = null;
		store = new PlaylistFileStore();
		if(store != null)
		{
			try
			{
				// The time is taken before the load, so the time spent reading the file does not
				// count towards its age.
				long now = System.currentTimeMillis();
				store.load(this, filename);
				if(!store.isCancelled() && !store.isFailed())
				{
					long age = now - store.timestamp;
					// Expiry is turned off when maxAgeMillis is zero or negative. Otherwise the
					// file must be between 0 and maxAgeMillis old. With the default 86400000, a
					// file saved 1 hour ago (age 3600000) is FRESH and one saved 25 hours ago (age
					// 90000000) is STALE. A timestamp later than now gives a negative age, which
					// also counts as STALE.
					if((maxAgeMillis <= 0) || ((age >= 0) && (age <= maxAgeMillis)))
					{
						p = store.getPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
					else
					{
						setStatus(PlaylistStatus.STALE);
					}
				}
			}
			catch(FileNotFoundException e)
			{
				//The playlist was not found, so no need to log the error...
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch(IOException e)
			{
				//Something went pear shaped so print the error and record the error status
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return p;
	}
	
	/**
	 * Returns UNKNOWN when no status has been stored yet. This reads the persisted value, not any
	 * instance's field.
	 */
	static PlaylistStatus getStatus(final ContextWrapper ctx)
	{
		PlaylistStatus s = PlaylistStatus.UNKNOWN;
		SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
		if((sp != null) && sp.contains(PROP_STATUS))
		{
			// Only names written by setStatus are stored. Renaming a PlaylistStatus constant makes
			// valueOf throw on a value already saved under the old name.
			s = PlaylistStatus.valueOf(sp.getString(PROP_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return s;
	}
	
	static void setCurrentPlaylist(final Playlist p)
	{
		currentPlaylist = p;
	}
	
	/**
	 * Only a successful save returns early. A null playlist, a null or empty filename, or an
	 * IOException all end in ERROR_SAVING plus an error broadcast.
	 */
	private void savePlaylist(final Playlist p, final String filename)
	{
		//Check we have a playlist and filename
		if((p != null) && (filename != null) && !"".equals(filename))
		{
			//Save the playlist
			setStatus(PlaylistStatus.SAVING);
			store = new PlaylistFileStore(p);
			if(store != null)
			{
				try
				{
					store.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					
					//Broadcast that the playlist was saved successfully
					Intent i = new Intent();
					i.setAction(INTENT_FILTER_PLAYLIST_SAVED);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(i);
					
					//Get out of here!
					return;
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		//There was a problem saving the playlist
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
	private void setStatus(final PlaylistStatus status)
	{
		this.status = status;
		SharedPreferences sp = getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
		if(sp != null)
		{
			Editor e = sp.edit();
			if(e != null)
			{
				e.putString(PROP_STATUS, status.name());
				// commit writes synchronously, so a static status check made after setStatus
				// returns sees the new value.
				e.commit();
			}
		}
	}
	
	private void broadcastError(final String filename, final String playlistId)
	{
		Intent i = new Intent();
		i.setAction(INTENT_FILTER_ERROR);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// This reads the status field at call time, so every caller sets the status first.
		i.putExtra(EXTRA_STATUS, status.name());
		if(filename != null)
		{
			i.putExtra(EXTRA_FILENAME, filename);
		}
		if(playlistId != null)
		{
			i.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(i);
	}
	
	static boolean isExpanding(final ContextWrapper ctx)
	{
		return getStatus(ctx) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(final ContextWrapper ctx)
	{
		PlaylistStatus s = getStatus(ctx);
		return (s == PlaylistStatus.LOADING) || (s == PlaylistStatus.EXPANDING);
	}
	
	static boolean isSavingOrExpanding(final ContextWrapper ctx)
	{
		PlaylistStatus s = getStatus(ctx);
		return (s == PlaylistStatus.SAVING) || (s == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate()
	{
	    super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		//If the store is still working, let it know this instance is being destroyed and to cancel the operation
		if(status != PlaylistStatus.SAVING)
		{
			// A save in progress is left to finish, so the file on disk is not cut off partway.
			if((store != null) && (store.isPending() || store.isRunning()))
			{
				store.state = TaskState.CANCELLED;
			}
		}
		
		//If the expander is still working, let it know this instance is being destroyed and to cancel the operation
		if((expander != null) && (expander.isPending() || expander.isRunning()))
		{
			expander.cancel();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(final Intent i)
	{
		if(i != null)
		{
			final String action = i.getAction();
			
			//Sort out the action
			if(ACTION_LOAD.equals(action))
			{
				//Set the status
				setStatus(PlaylistStatus.LOADING);
				
				//Get the filename and max age millisecs
				String filename = i.getStringExtra(EXTRA_FILENAME);
				long maxAgeMillis = i.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_EXPIRY_MILLISECS);
				
				//Try to load the playlist
				if((filename != null) && !"".equals(filename))
				{
					final Playlist p = loadPlaylist(filename, maxAgeMillis);
					// The cancellation is checked only after the load, so a cancel during loading
					// still discards its result.
					if(!cancelled && ((store == null) || !store.isCancelled()) && ((expander == null) || !expander.isCancelled()))
					{
						//Check whether a playlist was loaded
						if(p != null)
						{
							//Broadcast that the playlist was loaded successfully
							if(p != null)
							{
								Intent j = new Intent();
								j.setAction(INTENT_FILTER_PLAYLIST_LOADED);
								j.addCategory(Intent.CATEGORY_DEFAULT);
								// The shared playlist is replaced only after a successful load.
								// Failure leaves the previous one in place.
								currentPlaylist = p;
								j.putExtra(EXTRA_FILENAME, filename);
								sendBroadcast(j);
							}
						}
						else
						{
							//The playlist was not loaded
							Intent j = new Intent();
							j.setAction(INTENT_FILTER_PLAYLIST_NOT_LOADED);
							j.addCategory(Intent.CATEGORY_DEFAULT);
							// This carries whatever status loadPlaylist left: STALE, NOT_FOUND
							// or ERROR_LOADING.
							j.putExtra(EXTRA_STATUS, status.name());
							j.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(j);
						}
					}
					else
					{
						//Record that the operation was cancelled
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				}
				else
				{
					//The filename was missing, so we cannot attempt to load the playlist
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if(ACTION_EXPAND.equals(action))
			{
				//Set the status
				setStatus(PlaylistStatus.EXPANDING);
				
				//Check that a current playlist exists to expand
				String playlistId=null;
				Playlist p = currentPlaylist;
				if(p != null)
				{
					//Get the playlist's ID (might be used in error broadcasts)
					playlistId = p.getId();
					
					//Get the expansion parameters and the save after expanding flag
					int filesResId = i.getIntExtra(EXTRA_FILES_RES_ID, 0);
					// Each resource id defaults to 0, which is never a valid id, so getStringArray
					// throws unless all four extras are supplied.
					int titlesResId = i.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = i.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = i.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = i.getStringExtra(EXTRA_FILENAME);
					// A missing or empty filename turns the save off.
					boolean isSave = (filename != null) && !"".equals(filename) && i.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					//Try to expand the current playlist
					if(!cancelled)
					{
						if(p != null)
						{
							Resources r = getResources();
							if(r != null)
							{
								expander = new PlaylistExpander(p.getId(), p.getTitle());
								if(expander != null)
								{
									String[] files = r.getStringArray(filesResId);
									String[] titles = r.getStringArray(titlesResId);
									String[] descriptions = r.getStringArray(descriptionsResId);
									String[] trackTypes = r.getStringArray(trackTypesResId);
									// The expanded playlist keeps the current playlist's id,
									// title, description, image, tracks and settings, adds the
									// resource-array tracks, and replaces p.
									p = expander.setDescription(p.getDescription()).setImageUrl(p.getImageUrl()).setTracks(p.getTracks()).setSettings(p.getSettings()).
											addTracks(files, titles, descriptions, trackTypes).expand();
								}
								else
								{
									p = null;
								}
							}
							else
							{
								p = null;
							}
						}
						else
						{
							p = null;
						}
					}
					else
					{
						//Record that the operation was cancelled
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, p.getId());
						p = null;
						return;
					}

					//Check whether the expansion was cancelled or not
					if(cancelled || ((expander != null) && expander.isCancelled()))
					{
						//If so record
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else
					{
						if(p != null)
						{
							//Set the status
							setStatus(PlaylistStatus.EXPANDED);

							//Broadcast that the playlist was expanded successfully
							if(p != null)
							{
								Intent j = new Intent();
								j.setAction(INTENT_FILTER_PLAYLIST_EXPANDED);
								j.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = p;
								j.putExtra(EXTRA_PLAYLIST_ID, p.getId());
								sendBroadcast(j);
							}

							//Check whether the expanded playlist should be saved
							if(isSave)
							{
								// The save runs after the EXPANDED broadcast, so the status moves
								// on to SAVING and then to SAVED or ERROR_SAVING.
								savePlaylist(p, filename);
							}
						}
						else
						{
							//Set the status and broadcast the error
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistId);
						}
					}
				}
				else
				{
					//There is no current playlist so there is no way to expand the playlist
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
			}
			else if(ACTION_SAVE.equals(action))
			{
				//Set the status
				setStatus(PlaylistStatus.SAVING);
				
				//Save the current playlist
				Playlist p = currentPlaylist;
				String filename = i.getStringExtra(EXTRA_FILENAME);
				savePlaylist(p, filename);
			}
			else if(ACTION_CANCEL.equals(action))
			{
				
			}
		}
	}
	
	@Override
	public int onStartCommand(final Intent i, final int flags, final int startId)
	{
		if(i != null)
		{
			//Check whether the intent indicates the operation should be cancelled
			final String action = i.getAction();
			// onStartCommand runs before the intent is queued, so a CANCEL reaches work already
			// running on the worker thread. The queued CANCEL itself does nothing in
			// onHandleIntent.
			if(ACTION_CANCEL.equals(action))
			{
				//The operation should be cancelled
				cancelled = true;
				
				//Pass the cancellation on
				if(store != null)
				{
					store.state = TaskState.CANCELLED;
				}
				if(expander != null)
				{
					expander.cancel();
				}

				// The cancelled flag is never reset, so intents still queued for this instance are
				// reported as cancelled until a new instance is created.
				stopSelf();
			}
		}
		
		//Delegate to super!
		return super.onStartCommand(i, flags, startId);
	}
}
