/*
 * Handles playlist load, expand and save requests one at a time on an IntentService worker thread
 * and announces each result with a broadcast. onHandleIntent chooses among loadPlaylist, a
 * PlaylistExpander build and savePlaylist by intent action. Every stage passes through setStatus,
 * which writes a volatile field and a SharedPreferences entry together, so the static status
 * queries work from any context. The working playlist is held in a static field that the broadcast
 * helpers replace right before sending. Cancellation arrives through onStartCommand on the main
 * thread; it marks the live file store and expander and stops the service.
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

public class Audio108773_PlaylistManager
    extends IntentService {

    private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.action.SAVE";

    /**
     * Handled in onStartCommand ahead of the queue, so it can interrupt the request being
     * processed.
     */
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.action.CANCEL";

    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager.broadcast.ERROR";

    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";

	/**
	 * Holding the status in this preferences file lets getStatus answer without a running service
	 * instance.
	 */
	private static final String PREF_FILENAME = "com.mivorio.dev530702.app559216.Audio108773.PlaylistManager";
	private static final String PREF_KEY_STATUS = "STATUS";

    /**
     * Shared by all instances and kept across them because it is static; load and expand overwrite
     * it, and save reads from it.
     */
    private static Playlist _playlist;
	/**
	 * Holds the last status given to setStatus; error and not-loaded broadcasts include its name.
	 */
	private volatile PlaylistStatus _status = PlaylistStatus.UNKNOWN;
	/**
	 * Written on the main thread and read on the worker thread, hence volatile; once true it is
	 * never cleared for this instance.
	 */
	private volatile boolean _cancelled;
	/**
	 * Each load or save installs a fresh store here; cancel and onDestroy affect only the current
	 * one.
	 */
	private volatile PlaylistFileStore _fileStore;
	/**
	 * Kept in a field for each expand request so a cancel can stop the build mid-way.
	 */
	private volatile PlaylistExpander _expander;

    public Audio108773_PlaylistManager() {
        super("Audio108773_PlaylistManager");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
	public void onDestroy()
	{
		// During SAVING the store is left alone, so a save finishes even while the service is
		// destroyed; otherwise a pending or running store is marked cancelled.
		if(_status != PlaylistStatus.SAVING)
		{
			// Stop any running I/O unless the playlist is currently being saved
			if(_fileStore != null && (_fileStore.isPending() || _fileStore.isRunning()))
			{
				_fileStore.state = TaskState.CANCELLED;
			}
		}
		if(_expander != null && (_expander.isPending() || _expander.isRunning()))
		{
			_expander.cancel();
		}
		super.onDestroy();
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null)
		{
			final String action = intent.getAction();
			// Runs on the main thread before queuing, so the flags are set while onHandleIntent
			// may still be working on a previous request.
			if (ACTION_CANCEL.equals(action)) {
				_cancelled = true;
				if(_fileStore != null)
				{
					_fileStore.state = TaskState.CANCELLED;
				}
				if(_expander != null)
				{
					_expander.cancel();
				}
				stopSelf();
			}
		}
		// The cancel intent is still handed to super and queued, where onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}	
    
    static Playlist getPlaylist(){
        return _playlist;
    }

    static void setPlaylist(Playlist p){
        _playlist = p;
    }
	
	/**
	 * Reads the persisted value, not _status, so code outside the service sees the latest written
	 * status; UNKNOWN is returned if the key is absent.
	 */
	static PlaylistStatus getStatus(ContextWrapper contextWrapper){
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPrefs = contextWrapper.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
		if(sharedPrefs != null){
			if(sharedPrefs.contains(PREF_KEY_STATUS)){
				status = PlaylistStatus.valueOf(sharedPrefs.getString(PREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
			}
		}
		return status;
	}
	
	static boolean isLoading(ContextWrapper contextWrapper){
		final PlaylistStatus status = getStatus(contextWrapper);
		// Expansion is treated as part of loading, so callers waiting for a playlist keep waiting
		// while it expands.
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isExpanding(ContextWrapper contextWrapper){
		final PlaylistStatus status = getStatus(contextWrapper);
		return status == PlaylistStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper contextWrapper){
		final PlaylistStatus status = getStatus(contextWrapper);
		// Expansion also reports as saving, since an expand request with
		// EXTRA_SAVE_AFTER_EXPANDING ends by calling savePlaylist.
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra the age limit is 1 × 24 × 60 × 60 × 1000 = 86,400,000 ms, one
				// day.
				final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, (long)1 * 24 * 60 * 60 * 1000);
				if(filename != null && !"".equals(filename)){
					Playlist loadedPlaylist = loadPlaylist(filename, maxAgeMillis);
					// This check follows the load, so a cancel during reading wins over any result
					// and produces CANCELLED_LOADING with an error broadcast.
					if(_cancelled || (_fileStore != null && _fileStore.isCancelled()) || (_expander != null && _expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else {
						if(loadedPlaylist != null){
							broadcastPlaylistLoaded(loadedPlaylist, filename);
						} else {
							// The broadcast carries the status loadPlaylist recorded, for instance
							// STALE, NOT_FOUND or ERROR_LOADING.
							broadcastPlaylistNotLoadedSuccessfully(filename);
						}
					}
				} else {
					// A null or empty filename is rejected before any file access.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
            } else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
                // Uses the playlist left in the static field by a prior load or expand; if there
                // is none, the request ends in ERROR_EXPANDING.
                final Playlist playlistToExpand = Audio108773_PlaylistManager.getPlaylist();
                if(playlistToExpand != null) {
					final String playlistId = playlistToExpand.getId();
					// A missing resource extra yields ID 0.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A null or empty filename means no save.
					final boolean saveAfterExpanding = (filename != null && !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));
                    Playlist expandedPlaylist = null;
					// A cancel flagged before expansion reports CANCELLED_EXPANDING and returns at
					// once, skipping the check after the build, so only one error broadcast goes
					// out.
					if(_cancelled){
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistToExpand.getId());
						return;
					} else if(playlistToExpand != null){
						final Resources resources = getResources();
						if(resources != null){
							// Assigned to the field before build, so onStartCommand can cancel it
							// while it runs.
							_expander = new PlaylistExpander(playlistToExpand.getId(), playlistToExpand.getTitle());
							if(_expander != null){
								final String[] files = resources.getStringArray(filesResId);
								final String[] titles = resources.getStringArray(titlesResId);
								final String[] descriptions = resources.getStringArray(descriptionsResId);
								final String[] trackTypes = resources.getStringArray(trackTypesResId);
								expandedPlaylist = _expander.withTracks(playlistToExpand.getTracks()).with(playlistToExpand.getDescription()).with(playlistToExpand.getImage()).with(playlistToExpand.getCategory()).withResources(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					// A cancel that lands during the build overrides its result, even a non-null
					// playlist.
					if(_cancelled || (_expander != null && _expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else {
						if(expandedPlaylist != null){
							setStatus(PlaylistStatus.EXPANDED);
							// The broadcast swaps in the expanded playlist before any save, so a
							// later ACTION_SAVE works on it too.
							broadcastPlaylistExpanded(expandedPlaylist);
							if(saveAfterExpanding)
							{
								// The status sequence continues EXPANDED, SAVING, then SAVED or
								// ERROR_SAVING.
								savePlaylist(expandedPlaylist, filename);
							}
						} else {
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistId);
						}
					}
                } else { // No playlist to expand!
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
                final Playlist playlistToSave = Audio108773_PlaylistManager.getPlaylist();
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Saves the playlist currently in the static field; if that is null the outcome is
				// ERROR_SAVING.
				savePlaylist(playlistToSave, filename);
            } else if (ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand
            }
        }
    }
	
	/**
	 * Opens the named file, checks its age against maxAgeMillis and reads the playlist only when
	 * it is fresh; the other outcomes return null and record STALE, NOT_FOUND or ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis){
		Playlist loadedPlaylist = null;
		_fileStore = new PlaylistFileStore();
		if(_fileStore != null){
			try {
				// Sampled before open, so the time spent opening does not count toward the file's
				// age.
				final long timeNow = System.currentTimeMillis();
				_fileStore.open(this, filename);
				// A cancelled or failed open skips reading and leaves the status the caller set.
				if(!_fileStore.isCancelled() && !_fileStore.isFailed()){
					final long fileAge = (timeNow - _fileStore.timestamp);
					// A non-positive maxAgeMillis disables the limit, and a negative age from a
					// future timestamp is treated as stale; for example, timeNow 50,000,000 minus
					// timestamp 40,000,000 is 10,000,000, within 86,400,000, so the file is read
					// and marked FRESH.
					if(maxAgeMillis <= 0 || (fileAge >= 0 && fileAge <= maxAgeMillis)){
						loadedPlaylist = _fileStore.readPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				}
			} catch(FileNotFoundException e){
				// Must precede the IOException catch, its superclass, or a missing file would be
				// reported as ERROR_LOADING instead of NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch(IOException ioex){
				ioex.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return loadedPlaylist;
	}
	
	/**
	 * On success it returns right after SAVED and the saved broadcast; invalid input or an
	 * IOException ends in ERROR_SAVING and an error broadcast with the filename.
	 */
	private void savePlaylist(Playlist playlist, String filename){
		if(playlist != null && filename != null && !"".equals(filename)){
			setStatus(PlaylistStatus.SAVING);
			// Always create a new file store for the playlist being saved
			_fileStore = new PlaylistFileStore(playlist);
			if(_fileStore == null){
				return;
			}
			try {
				// _fileStore now refers to this save's store, so a cancel request marks it.
				_fileStore.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSavedSuccesfully(filename);
				return;
			} catch(IOException ioex){
				ioex.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
	/**
	 * Sets the field used by the broadcast helpers and commits the name synchronously, so
	 * getStatus calls made after this returns see the new value.
	 */
	private void setStatus(PlaylistStatus status){
		_status = status;
		final SharedPreferences sharedPrefs = getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
		if(sharedPrefs != null){
			final SharedPreferences.Editor editor = sharedPrefs.edit();
			if(editor != null){
				editor.putString(PREF_KEY_STATUS, status.name());
				editor.commit();
			}
		}
	}
	
	private void broadcastPlaylistLoaded(Playlist p, String filename){
        final Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Replaced before sending, so receivers that call getPlaylist get the loaded playlist; the
		// intent carries only the filename.
		Audio108773_PlaylistManager.setPlaylist(p);
		intent.putExtra(EXTRA_FILENAME, filename);
		sendBroadcast(intent);
	}
	
	private void broadcastPlaylistNotLoadedSuccessfully(String filename){
        final Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Uses _status, so setStatus has to come first for the broadcast to report the right
        // outcome.
        intent.putExtra(EXTRA_STATUS, _status.name());
		intent.putExtra(EXTRA_FILENAME, filename);
		sendBroadcast(intent);
	}
	
	private void broadcastPlaylistExpanded(Playlist p){
        final Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Set before the broadcast, so getPlaylist returns the expanded playlist to receivers.
		Audio108773_PlaylistManager.setPlaylist(p);
		intent.putExtra(EXTRA_PLAYLIST_ID, p.getId());
		sendBroadcast(intent);
	}
	
	private void broadcastPlaylistSavedSuccesfully(String filename){
        final Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		sendBroadcast(intent);
	}
	
	/**
	 * A null filename or playlist ID is omitted from the intent; EXTRA_STATUS tells receivers
	 * which error or cancel took place.
	 */
	private void broadcastError(String filename, String playlistId){
        final Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, _status.name());
		if(filename != null)
			intent.putExtra(EXTRA_FILENAME, filename);
		if(playlistId != null)
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		sendBroadcast(intent);
	}
}
