/*
 * Handles playlist load, expand and save requests one by one on the IntentService worker thread,
 * switching on the intent action, and announces each result by broadcast. A load parses an XML
 * file through a PlaylistFileStore and rejects it when it is older than the allowed age. An expand
 * feeds the current playlist and four string-array resources to a PlaylistExpander. A save writes
 * a playlist out through a fresh store. Loaded and expanded playlists replace the static current
 * playlist, and each status change goes to both a field and a private preferences file that
 * readStatus reads. A CANCEL is acted on immediately in onStartCommand, which flags the active
 * store or expander and stops the service, while the worker tests those flags after each long
 * step.
 */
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

public class Audio108821_PlaylistManager extends IntentService  {
	
	/**
	 * IntentService uses this name for its worker thread.
	 */
	public Audio108821_PlaylistManager() {
		super("Audio108821_PlaylistManager");
	}
	
	/**
	 * Kept static so it survives the service being stopped when its queue empties; LOAD and EXPAND
	 * overwrite it and SAVE reads it.
	 */
	private static Playlist currentPlaylist = null;
	
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * The worker thread writes these two fields, and the main thread reads them in onStartCommand
	 * and onDestroy to cancel the running task, hence volatile.
	 */
	private volatile PlaylistFileStore playlistStore = null;
	
	private volatile PlaylistExpander playlistExpander = null; 
	
	/**
	 * Set by a CANCEL and never reset, so any LOAD or EXPAND that this instance handles afterwards
	 * ends as cancelled.
	 */
	private volatile boolean cancelRequested = false;
	
	/**
	 * Holds the last value given to setStatus; it is sent in the error and not-loaded broadcasts,
	 * and onDestroy uses it to leave a save running.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Yields a playlist only when the store finished without cancel or failure and passed the age
	 * check; otherwise it yields null, with STALE, NOT_FOUND or ERROR_LOADING set for those cases.
	 */
	private Playlist loadPlaylist(String xmlFilename, long maxPlaylistAgeMillis) {	
		
		Playlist playlist = null;
		// Put in the field before the read starts so that a CANCEL during loading can flag this
		// store.
		playlistStore = new PlaylistFileStore();
		if (playlistStore!=null) {			
			// Measured before loading, so a slow read does not add to the file's age.
			long startTime = System.currentTimeMillis();
			try { 
				playlistStore.load(this, xmlFilename); 				
				if (!playlistStore.isCancelled()&& !playlistStore.isFailed()) {							
					//check playlist is not stale
					long secondsOld =  startTime - playlistStore.timestamp;
					// Example with a limit of 86,400,000, the one-day default: an age of 3,600,000
					// builds the playlist, an age of 90,000,000 gives STALE, and a limit of 0
					// disables the check entirely.
					if (maxPlaylistAgeMillis > 0 && (secondsOld < 0 || secondsOld > maxPlaylistAgeMillis)) { //maxPlaylistAgeMillis > 0 enables the check; secondsOld < 0 catches a changed device clock
						setStatus(PlaylistStatus.STALE);
					} else {	            	
						// Only a file that passed the age check becomes a Playlist; a stale one
						// leaves the result null.
						playlist = playlistStore.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
		        	}
				} 
		    } catch (FileNotFoundException ex) {
		    	// This catch comes before the IOException one because FileNotFoundException
		    	// extends it; swapping them would report a missing file as ERROR_LOADING.
		    	setStatus(PlaylistStatus.NOT_FOUND);
		    	playlist = null;
		    } catch (IOException ex) { 
		    	ex.printStackTrace(); 
		    	setStatus(PlaylistStatus.ERROR_LOADING);
		    	playlist = null;
		    }					    	
		}
		return playlist;
	}
		
	/**
	 * Gives components outside the service the status that setStatus stored, or UNKNOWN when none
	 * is present. valueOf throws IllegalArgumentException if the stored string matches no
	 * PlaylistStatus constant.
	 */
	static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager", Context.MODE_PRIVATE);				
		if (sharedPreferences!=null && sharedPreferences.contains("STATUS")) {
			status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	/**
	 * An EXPAND request stores EXPANDING first, and its handled outcomes replace it with EXPANDED,
	 * CANCELLED_EXPANDING or ERROR_EXPANDING.
	 */
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus status = readStatus(contextWrapper);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Treats an expand followed by a save as busy throughout: EXPANDING during expansion, then
	 * SAVING while the file is written.
	 */
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus status = readStatus(contextWrapper);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Any of a null playlist, a null or empty filename, or an IOException from save leads to
	 * ERROR_SAVING and an error broadcast naming the file.
	 */
	private void savePlaylist(Playlist playlist, String xmlFilename) {
		if (playlist!=null ) {
    		if (xmlFilename!=null &&!"".equals(xmlFilename)) {
    			setStatus(PlaylistStatus.SAVING); 
    			// Replacing the field means a CANCEL now targets this save store instead of an
    			// earlier load's.
    			playlistStore = new PlaylistFileStore(playlist);
        		if (playlistStore == null) {
        			return;
        		}
            	try {
    				playlistStore.save(this, xmlFilename);
    				// Stored before broadcasting so a receiver that checks readStatus sees SAVED.
    				setStatus(PlaylistStatus.SAVED);
    				Intent broadcastPlaylistFileSaved = new Intent();
    				broadcastPlaylistFileSaved.setAction("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.broadcast.PLAYLIST_SAVED");
    				broadcastPlaylistFileSaved.addCategory(Intent.CATEGORY_DEFAULT);
    				broadcastPlaylistFileSaved.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", xmlFilename);
    				this.sendBroadcast(broadcastPlaylistFileSaved);
    				// Leaves before the error handling that follows.
    				return;
            	} catch (IOException ex) { ex.printStackTrace(); }
    		}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(xmlFilename, null);
	}
	
	/**
	 * Keeps the field and the preferences in step; commit writes synchronously on this thread, so
	 * readStatus elsewhere sees the value after the call returns.
	 */
	private void setStatus(PlaylistStatus _status) {
		status = _status;
		SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager", Context.MODE_PRIVATE);
		if (sharedPreferences!=null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor!=null) {
				editor.putString("STATUS", _status.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * Puts the current status name on the intent, so the caller must set the failing status before
	 * calling; null filename or id values are omitted.
	 */
	private void broadcastError(String xmlFilename, String playlistId) {
		final Intent broadcastError = new Intent();
		broadcastError.setAction("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.broadcast.ERROR");
		broadcastError.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastError.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
		if (xmlFilename != null) { broadcastError.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", xmlFilename); };
		if (playlistId != null) { broadcastError.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", playlistId); };
		this.sendBroadcast(broadcastError); 	
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() { 
		// Runs on the main thread at shutdown; a pending or running load store has its state set
		// to cancelled directly, whereas the expander is stopped through cancel().
		if (status != PlaylistStatus.SAVING && playlistStore!=null && (playlistStore.isPending()||playlistStore.isRunning())) { playlistStore.state=TaskState.CANCELLED; } //a save in progress is not interrupted
		if (playlistExpander!=null && (playlistExpander.isPending()||playlistExpander.isRunning())) { playlistExpander.cancel(); }
		super.onDestroy();
	}
		
	@Override
	protected void onHandleIntent(Intent workIntent) {
		// The worker thread receives queued intents here one after another, so requests in one
		// instance never run concurrently.
		if (workIntent != null) {
			final String action = workIntent.getAction();
			if ("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.action.LOAD".equals(action)) { //load playlist from file into playlist object	
				// Stored before the filename check so that isLoadingOrExpanding reports work from
				// the very start.
				setStatus(PlaylistStatus.LOADING);
				final String xmlFilename = workIntent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
				// Without the extra the limit is one day; 0 or a negative value switches the age
				// check off.
				final long maxPlaylistAgeMillis = workIntent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
				if (xmlFilename!=null && !"".equals(xmlFilename)) {
					final Playlist playlist = loadPlaylist(xmlFilename, maxPlaylistAgeMillis);
					// A cancel overrides the outcome: a successfully loaded playlist is still
					// thrown away, and an expander left cancelled by a previous request also
					// triggers this branch.
					if (cancelRequested || (playlistStore !=null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {
			        	setStatus(PlaylistStatus.CANCELLED_LOADING);
			        	broadcastError(xmlFilename, null);
					} else if (playlist!=null) {
	    				if (playlist!=null) {
		        			Intent broadcastPlaylistLoaded = new Intent();
		        			broadcastPlaylistLoaded.setAction("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.broadcast.PLAYLIST_LOADED");
		        			broadcastPlaylistLoaded.addCategory(Intent.CATEGORY_DEFAULT);
		        			// Set before sending so receivers can fetch the new playlist with
		        			// getCurrentPlaylist.
		        			currentPlaylist = playlist;
		        			broadcastPlaylistLoaded.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", xmlFilename);
		        			this.sendBroadcast(broadcastPlaylistLoaded);
	    				}
	    			} else {
	    				//NB. loadPlaylist has already set the status
	    				//NB. "playlist not loaded" is not necessarily an error, e.g. the file may be stale
	    				Intent broadcastPlaylistNotLoaded = new Intent();
	    				// The STATUS extra, for example STALE or NOT_FOUND, tells receivers why no
	    				// playlist came back.
	    				broadcastPlaylistNotLoaded.setAction("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
	    				broadcastPlaylistNotLoaded.addCategory(Intent.CATEGORY_DEFAULT);
	    				broadcastPlaylistNotLoaded.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", status.name());
	        			broadcastPlaylistNotLoaded.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", xmlFilename);
	        			this.sendBroadcast(broadcastPlaylistNotLoaded);
	    			}
				} else {
					// An empty or missing filename stops the load here; the current playlist stays
					// as it was.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(xmlFilename, null);
				}
			} else if ("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.action.EXPAND".equals(action)) { //expand the current playlist
				setStatus(PlaylistStatus.EXPANDING);
				// Reads the static once, so the playlist being expanded cannot change if
				// setCurrentPlaylist is called mid-request.
				final Playlist playlist = currentPlaylist;
				if (playlist!=null) {
					//read params from intent				
					final int playlistExpansionFilesResId = workIntent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
					final int playlistExpansionTitlesResId = workIntent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
			        final int playlistExpansionDescriptionsResId = workIntent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
			        final int playlistExpansionTrackTypesResId = workIntent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
			        final String xmlFilename = workIntent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
			        // A null or empty filename turns the save off.
			        final boolean saveAfterExpanding =  xmlFilename != null && !"".equals(xmlFilename) && workIntent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
			         
					Playlist expandedPlaylist = null;
					// If this branch reports the cancel, status becomes CANCELLED_EXPANDING, and
					// both later checks test for that value so the error is not broadcast twice.
					if (cancelRequested) { //cancel was requested
		        		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
		        		broadcastError(null, playlist.getId());
					} else { 
						if (playlist!=null) {  
							final Resources resources = getResources();
							if (resources!=null) {
								// Saved to the field before expansion begins so a CANCEL or
								// onDestroy can reach it.
								playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getName());
								if (playlistExpander != null) {
									String[] playlistExpansionFiles = resources.getStringArray(playlistExpansionFilesResId);
									String[] playlistExpansionTitles = resources.getStringArray(playlistExpansionTitlesResId);
									String[] playlistExpansionDescriptions = resources.getStringArray(playlistExpansionDescriptionsResId);
									String[] playlistExpansionTrackTypes = resources.getStringArray(playlistExpansionTrackTypesResId);
									// The expander receives the existing tracks, description,
									// image URL and broadcast date, then the four resource arrays;
									// expand produces the new playlist.
									expandedPlaylist = 
											playlistExpander.withTracks(playlist.getTracks())
												.with(playlist.getDescription())
			        							.with(playlist.getImageUrl())
			        							.with(playlist.getBroadcastDate())
			        							.withExpansions(playlistExpansionFiles, playlistExpansionTitles, playlistExpansionDescriptions, playlistExpansionTrackTypes)
			        							.expand();
								}
							}//resources!=null
						}//playlist!=null	
					}
					// Covers a cancel that arrived during expansion: the status moves to
					// CANCELLED_EXPANDING and any expanded result is discarded, leaving the
					// current playlist untouched.
					if (status != PlaylistStatus.CANCELLED_EXPANDING && (cancelRequested || (playlistExpander!=null && playlistExpander.isCancelled()))) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
		        		broadcastError(null, playlist.getId());
			    	} else if (expandedPlaylist!=null) {
			    		setStatus(PlaylistStatus.EXPANDED);
			    		if (expandedPlaylist!=null) {
			    			final Intent broadcastPlaylistExpanded = new Intent();
			    			broadcastPlaylistExpanded.setAction("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			    			broadcastPlaylistExpanded.addCategory(Intent.CATEGORY_DEFAULT);
			    			// Swapped in before the broadcast so receivers read the expanded
			    			// playlist from getCurrentPlaylist.
			    			currentPlaylist = expandedPlaylist;
			    			broadcastPlaylistExpanded.putExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
			    			this.sendBroadcast(broadcastPlaylistExpanded);   	    			
			    		}
			    		// Saving follows the expanded broadcast, so receivers see
			    		// PLAYLIST_EXPANDED before PLAYLIST_SAVED or an error.
			    		if (saveAfterExpanding) { savePlaylist(expandedPlaylist, xmlFilename); }
					} else if (status != PlaylistStatus.CANCELLED_EXPANDING) {
						// Reached when expansion produced nothing and no cancel was detected.
						setStatus(PlaylistStatus.ERROR_EXPANDING); 
		        		broadcastError(null, playlist.getId());
					}
				} else {
					// No current playlist means there is no input and no id to include in the
					// error.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if ("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.action.SAVE".equals(action)) { //save the current playlist to a file
				// Stored ahead of the checks in savePlaylist, so onDestroy already sees a save in
				// progress.
				setStatus(PlaylistStatus.SAVING); 
				// Uses whatever playlist is current now; null results in ERROR_SAVING.
				savePlaylist(currentPlaylist, workIntent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));
			} else if ("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.action.CANCEL".equals(action)) {
				//cancelling is handled in onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		// Runs on the main thread before the intent is queued for the worker, which lets a CANCEL
		// act while a prior request is still running.
		String action = intent!=null ? intent.getAction(): null;
		if ("com.mivorio.dev530702.app559216.Audio108821.PlaylistManager.action.CANCEL".equals(action)) { 	
			cancelRequested = true;
			// The store is flagged through its state field and the expander through cancel(); each
			// field refers to the object the worker created most recently.
			if (playlistStore!=null) { playlistStore.state=TaskState.CANCELLED; }
			if (playlistExpander!=null) { playlistExpander.cancel(); }
			// Destroying the service makes IntentService drop requests still in its queue; the
			// running request stops only when it next checks the cancel flags.
			stopSelf();
		}
		// All intents, CANCEL too, are still queued by IntentService, and onHandleIntent does
		// nothing for a CANCEL.
		return super.onStartCommand(intent, flags, startId);
	}
}
