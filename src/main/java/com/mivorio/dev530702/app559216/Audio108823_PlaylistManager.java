/*
 * Runs playlist load, expand and save requests as a background IntentService, processing queued
 * intents one by one on its worker thread and announcing each result by broadcast. A load accepts
 * a PlaylistFileStore result only when its timestamp is within the requested age. An expand builds
 * a new playlist from the current one plus four string-array resources, and a save writes the
 * current playlist to a file. The static currentPlaylist links the steps: loads and expands set
 * it, and expands and saves read it. Each status change is committed to private shared preferences
 * for the static polling queries, and cancel intents are intercepted on the main thread in
 * onStartCommand.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class Audio108823_PlaylistManager extends IntentService
{
	/**
	 * Static and shared across instances through getCurrentPlaylist and setCurrentPlaylist. A
	 * successful load or expand replaces it.
	 */
	private static Playlist currentPlaylist;

	/**
	 * Volatile because the main thread cancels it in onStartCommand and onDestroy while the worker
	 * thread loads or saves with it.
	 */
	private volatile PlaylistFileStore playlistStore;

	/**
	 * Replaced by each expand request; the main thread reads it to cancel an expand in progress.
	 */
	private volatile PlaylistExpander playlistExpander;

	/**
	 * Last value given to setStatus. broadcastError and the not-loaded broadcast report its name,
	 * and the expand path compares it to avoid a duplicate cancel broadcast.
	 */
	private volatile PlaylistStatus status;

	/**
	 * Only a cancel intent sets this, and nothing resets it, so all further requests handled by
	 * this instance are treated as cancelled.
	 */
	private volatile boolean cancelled;

	public static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.action.LOAD";

	public static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.action.EXPAND";

	public static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.action.SAVE";

	public static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.action.CANCEL";

	public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.broadcast.PLAYLIST_LOADED";

	public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

	public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

	public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.broadcast.PLAYLIST_SAVED";

	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager.broadcast.ERROR";

	public static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";

	public static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";

	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";

	public static final String EXTRA_FILES_RESOURCE_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";

	public static final String EXTRA_TITLES_RESOURCE_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";

	public static final String EXTRA_DESCRIPTIONS_RESOURCE_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

	public static final String EXTRA_TRACK_TYPES_RESOURCE_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";

	/**
	 * Private preferences file holding the persisted status name under CACHE_KEY_STATUS.
	 */
	private static final String PREFS_CACHE = "com.mivorio.dev530702.app559216.Audio108823.PlaylistManager";

	private static final String CACHE_KEY_STATUS = "STATUS";

	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}

	/**
	 * Gives back the stored playlist only if the load neither failed nor was cancelled and the
	 * file is fresh; otherwise it returns null and the status says why. A maxAgeMillis of zero or
	 * less accepts any age. Example with max 86400000: a timestamp 3600000 ms old gives age
	 * 3600000, so the status is FRESH and the playlist is returned. A timestamp ahead of now gives
	 * a negative age and is STALE.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis)
	{
		Playlist playlist = null;

		playlistStore = new PlaylistFileStore();

		if(playlistStore != null)
		{
			try
			{
				// Captured before the load so the time spent reading does not count toward the
				// file's age.
				long now = System.currentTimeMillis();
				playlistStore.load(this, filename);
				// A failed or cancelled store sets no status here; the status stays LOADING for
				// the caller to handle.
				if(!(playlistStore.isCancelled() || playlistStore.hasFailed()))
				{
					long age = now - playlistStore.timestamp;

					if(maxAgeMillis <= 0L || (age >= 0L && age <= maxAgeMillis))
					{
						playlist = playlistStore.getPlaylist(this);

						setStatus(PlaylistStatus.FRESH);
					}
					else
						setStatus(PlaylistStatus.STALE);
				}
			}
			catch(FileNotFoundException ex)
			{
				// Caught ahead of its superclass IOException, so a missing file is reported as
				// NOT_FOUND rather than ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch(IOException ex)
			{
				ex.printStackTrace();

				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return playlist;
	}

	/**
	 * Returns the persisted status, or UNKNOWN when nothing has been stored yet. valueOf throws
	 * IllegalArgumentException if the stored string names no PlaylistStatus constant.
	 */
	static PlaylistStatus readStatus(ContextWrapper context)
	{
		PlaylistStatus result = PlaylistStatus.UNKNOWN;

		SharedPreferences prefs = context.getSharedPreferences(PREFS_CACHE, MODE_PRIVATE);
		if(prefs != null)
		{
			if(prefs.contains(CACHE_KEY_STATUS))
			{
				String statusStr = prefs.getString(CACHE_KEY_STATUS, PlaylistStatus.UNKNOWN.name());
				result = PlaylistStatus.valueOf(statusStr);
			}
		}

		return result;
	}

	static void setCurrentPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}

	/**
	 * Saves the playlist under filename and broadcasts PLAYLIST_SAVED on success. A null playlist,
	 * a null or empty filename, or an IOException keep ok false, which sets ERROR_SAVING and
	 * broadcasts an error with the filename if present.
	 */
	private void savePlaylist(Playlist playlist, String filename)
	{
		boolean ok = false;
		if(playlist != null)
		{
			if(filename != null && !"".equals(filename))
			{
				setStatus(PlaylistStatus.SAVING);
				// Replacing the field with a store for this save lets onStartCommand cancel the
				// save rather than an earlier load.
				playlistStore = new PlaylistFileStore(playlist);
				if(playlistStore != null)
				{
					try
					{
						playlistStore.save(this, filename);
						// Reached only if save returns normally; an IOException jumps past the
						// success status and broadcast.
						ok = true;

						setStatus(PlaylistStatus.SAVED);

						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcastIntent);
					}
					catch(IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}

		if(!ok)
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/**
	 * super names the worker thread; the status is UNKNOWN until a request arrives.
	 */
	public Audio108823_PlaylistManager()
	{
		super("Audio108823_PlaylistManager");

		status = PlaylistStatus.UNKNOWN;
	}

	/**
	 * Sets the field and commits the name synchronously, so other components polling readStatus
	 * see it as soon as this returns.
	 */
	private void setStatus(PlaylistStatus status)
	{
		this.status = status;

		SharedPreferences prefs = getSharedPreferences(PREFS_CACHE, MODE_PRIVATE);
		if(prefs != null)
		{
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if(prefsEditor != null)
			{
				prefsEditor.putString(CACHE_KEY_STATUS, status.name());
				prefsEditor.commit();
			}
		}
	}

	/**
	 * Broadcasts ERROR with the current status field as EXTRA_STATUS, so the matching status must
	 * be set before calling. A null filename or playlistId is omitted.
	 */
	private void broadcastError(String filename, String playlistId)
	{
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		if(filename != null)
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		if(playlistId != null)
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);

		sendBroadcast(broadcastIntent);
	}

	/**
	 * These read the persisted status, so any component can ask without holding the service.
	 */
	static boolean isExpanding(ContextWrapper context)
	{
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = readStatus(context);

		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = readStatus(context);

		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	/**
	 * A store is not cancelled while SAVING, so a save in progress can finish when the service
	 * stops. Pending or running stores in other states, and the expander, are cancelled.
	 */
	@Override
	public void onDestroy()
	{
		if(status != PlaylistStatus.SAVING)
		{
			if(playlistStore != null)
			{
				if(playlistStore.isPending() || playlistStore.isRunning())
					playlistStore.state = TaskState.CANCELLED;
			}
		}

		if(playlistExpander != null)
		{
			if(playlistExpander.isPending() || playlistExpander.isRunning())
				playlistExpander.cancel();
		}

		super.onDestroy();
	}

	/**
	 * Handles each queued intent on the worker thread by action. Each branch sets an opening
	 * status first so pollers can tell that work is under way.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if(intent != null)
		{
			final String action = intent.getAction();

			if(ACTION_LOAD.equals(action))
			{
				setStatus(PlaylistStatus.LOADING);

				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra, the maximum age is 86400000 ms, one day.
				long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

				Playlist playlist = null;
				if(filename != null && !"".equals(filename))
				{
					playlist = loadPlaylist(filename, maxAge);

					// A cancel may have landed on the flag, the store or the expander during the
					// load, so all three are checked.
					if(!cancelled && (playlistStore == null || !playlistStore.isCancelled()) && (playlistExpander == null || !playlistExpander.isCancelled()))
					{
						if(playlist != null)
						{
							if(playlist != null)
							{
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = playlist;
								broadcastIntent.putExtra(EXTRA_FILENAME, filename);
								sendBroadcast(broadcastIntent);
							}
						}
						else
						{
							// Not cancelled but no playlist: EXTRA_STATUS carries the reason
							// loadPlaylist left, such as NOT_FOUND, STALE or ERROR_LOADING, or
							// LOADING if the store failed.
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							broadcastIntent.putExtra(EXTRA_STATUS, status.name());
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcastIntent);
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
					// A null or empty filename is rejected before any store is created.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if(ACTION_EXPAND.equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);

				Playlist playlist = null;
				// Taken once, so the whole expand uses one source even if currentPlaylist changes
				// during the request.
				Playlist sourcePlaylist = currentPlaylist;
				if(sourcePlaylist != null)
				{
					String sourcePlaylistId = sourcePlaylist.getId();

					// Each resource id defaults to 0 when its extra is absent.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RESOURCE_ID, 0);
					int titlesResID = intent.getIntExtra(EXTRA_TITLES_RESOURCE_ID, 0);
					int descrResID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RESOURCE_ID, 0);
					int trackTypesResID = intent.getIntExtra(EXTRA_TRACK_TYPES_RESOURCE_ID, 0);

					String filename = intent.getStringExtra(EXTRA_FILENAME);

					boolean saveAfterExpanding = false;
					// A missing or empty filename turns saving off.
					if(filename != null && !"".equals(filename))
						saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

					if(!cancelled)
					{
						if(sourcePlaylist != null)
						{
							Resources res = getResources();
							if(res != null)
							{
								playlistExpander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());

								if(playlistExpander != null)
								{
									String[] files = res.getStringArray(filesResId);
									String[] titles = res.getStringArray(titlesResID);
									String[] descriptions = res.getStringArray(descrResID);
									String[] trackTypesStr = res.getStringArray(trackTypesResID);

									// Keeps the source id and title, copies description, author,
									// image and category, and adds tracks from the four parallel
									// arrays before building.
									playlist = playlistExpander.setDescription(sourcePlaylist.getDescription()).setAuthor(sourcePlaylist.getAuthor()).setImage(sourcePlaylist.getImage()).setCategory(sourcePlaylist.getCategory()).addTracks(files, titles, descriptions, trackTypesStr).build();
								}
								else
									playlist = null;
							}
						}
					}
					else
					{
						playlist = null;
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, sourcePlaylist.getId());
					}

					// CANCELLED_EXPANDING can only have been set by the branch above during this
					// request, so testing the status keeps the cancellation from being broadcast
					// twice.
					if(status == PlaylistStatus.CANCELLED_EXPANDING)
					{
						// Already reported when the cancel was seen before expanding.
					}
					else if(!cancelled && (playlistExpander == null || !playlistExpander.isCancelled()))
					{
						if(playlist != null)
						{
							setStatus(PlaylistStatus.EXPANDED);

							if(playlist != null)
							{
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// The expanded playlist becomes the shared current one before the
								// broadcast, so receivers reading getCurrentPlaylist get it.
								currentPlaylist = playlist;
								broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
								sendBroadcast(broadcastIntent);
							}

							// The save runs after the expanded broadcast and takes the status on
							// through SAVING to SAVED or ERROR_SAVING.
							if(saveAfterExpanding)
								savePlaylist(playlist, filename);
						}
						else
						{
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, sourcePlaylistId);
						}
					}
					else
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, sourcePlaylistId);
					}
				}
				else
				{
					// No current playlist to expand from, so the error broadcast has neither
					// filename nor playlist id.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			else if(ACTION_SAVE.equals(action))
			{
				// Shows SAVING even when savePlaylist then rejects a null playlist or empty
				// filename and sets ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);

				savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			}
			else if(ACTION_CANCEL.equals(action))
			{
				// Cancellation is handled in onStartCommand.
			}
		}
	}

    /**
     * Runs on the main thread ahead of the worker queue, so a cancel can stop a request already in
     * progress. It sets the flag, marks the store cancelled, cancels the expander and calls
     * stopSelf, then still passes the intent to super.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		if(intent != null)
		{
			final String action = intent.getAction();

			if(ACTION_CANCEL.equals(action))
			{
				cancelled = true;

				if(playlistStore != null)
					playlistStore.state = TaskState.CANCELLED;

				if(playlistExpander != null)
					playlistExpander.cancel();

				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
    }
}
