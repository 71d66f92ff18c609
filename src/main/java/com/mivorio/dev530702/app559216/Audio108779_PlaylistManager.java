/*
 * Processes playlist requests one intent at a time on a worker thread. LOAD reads a playlist file
 * and judges its age, EXPAND adds tracks from string-array resources to the shared current
 * playlist, and SAVE writes that playlist out to a file. Every step stores a PlaylistStatus both
 * in a field and in private SharedPreferences, so the static query methods report progress without
 * needing a service instance. Outcomes are sent as broadcasts whose extras carry the filename, the
 * playlist ID or the status. A CANCEL intent is handled in onStartCommand, which sets a flag and
 * cancels the current store or expander; the worker checks these after loading or expanding.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio108779_PlaylistManager extends IntentService {
	
	/**
	 * Replaced at the start of each load or save. It is volatile since onStartCommand and
	 * onDestroy read and cancel it on the main thread while the worker thread uses it.
	 */
	private volatile PlaylistFileStore playlistStore;
	/**
	 * Built for each EXPAND job and kept afterwards, so the cancellation check in LOAD also sees
	 * an earlier expander's cancelled state.
	 */
	private volatile PlaylistExpander playlistExpander;
	/**
	 * Static, so it survives the service instance and is shared with package code via
	 * getCurrentPlaylist and setCurrentPlaylist; EXPAND and SAVE use whatever it holds.
	 */
	private static Playlist currentPlaylist; // loaded or expanded playlist
	/**
	 * Only a CANCEL in onStartCommand sets it, and nothing clears it. Later LOAD jobs, and EXPAND
	 * jobs with a current playlist, therefore end as cancelled on this instance; SAVE ignores it.
	 */
	private volatile boolean cancelled;
	/**
	 * In-memory mirror of the last status written by setStatus; broadcasts read it, and onDestroy
	 * checks it to avoid cancelling a save.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/* package */ static Playlist getCurrentPlaylist() {
		return(currentPlaylist);
	}
		
	public Audio108779_PlaylistManager() {
		super("Audio108779_PlaylistManager");
	}
		
	/**
	 * Gives back a playlist only if the store loads without cancel or failure and the file is
	 * recent enough. Otherwise it returns null and leaves the status at STALE, NOT_FOUND or
	 * ERROR_LOADING, or unchanged when the store reports cancel or failure without throwing.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
		Playlist playlist = null;
		playlistStore = new PlaylistFileStore();
		if (playlistStore != null) {
			try {
				// Check freshness of file and set the current status accordingly
		        long now = System.currentTimeMillis();
		        // now was taken before this call, so the time spent loading is not added to the
		        // file's age.
		        playlistStore.load(
		        		Audio108779_PlaylistManager.this, 
		        		filename);
		        if (!playlistStore.isCancelled() && !playlistStore.isFailed()) {
			        long age = now - playlistStore.timestamp;
			        // A max age of zero or below skips the check. A negative age, from a timestamp
			        // later than the clock, is treated as stale. Example with the default of
			        // 86400000: a file saved 90000000 ms ago has age 90000000, which exceeds the
			        // limit, so the result is STALE.
			        if (maxAgeMilliSecs <= 0 || (age >= 0 && age <= maxAgeMilliSecs)) {	        		
			        	playlist = playlistStore.createPlaylist(
			        			Audio108779_PlaylistManager.this);
			        	this.setStatus(PlaylistStatus.FRESH);
			        } else {
			        	// A stale file yields no playlist, so LOAD broadcasts PLAYLIST_NOT_LOADED
			        	// carrying status STALE.
			        	this.setStatus(PlaylistStatus.STALE);        	
			        }
		        }
			} catch (FileNotFoundException e) {
				this.setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				this.setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return (playlist);
	}

	/**
	 * Returns the status persisted by setStatus so callers can poll without binding, or UNKNOWN if
	 * none has been stored. The stored text is mapped back to the enum by constant name.
	 */
	static PlaylistStatus getStoredStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager", ContextWrapper.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS") ) {
        	status = PlaylistStatus.valueOf(
        			prefs.getString(	
	        			"STATUS", 
	        			PlaylistStatus.UNKNOWN.name() ) );
        }
		return (status);
	}
	
	/**
	 * Only the persisted value is consulted, which reflects the last step recorded rather than
	 * whether a job is running at this moment.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio108779_PlaylistManager.getStoredStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return (Audio108779_PlaylistManager.getStoredStatus(context) == PlaylistStatus.EXPANDING);
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = Audio108779_PlaylistManager.getStoredStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Allows package code to swap in the playlist that EXPAND and SAVE work on.
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * Requires a playlist and a non-empty filename. A missing input, or an IOException from the
	 * store, ends in ERROR_SAVING and an ERROR broadcast with the filename, which may be null.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			this.setStatus(PlaylistStatus.SAVING);
			// A fresh store built around the playlist replaces any store left from loading, so
			// onDestroy and CANCEL reach the save under way.
			playlistStore = new PlaylistFileStore(playlist);
			if (playlistStore != null) {
				try {
					playlistStore.save(
							Audio108779_PlaylistManager.this, 
							filename);
					this.setStatus(PlaylistStatus.SAVED);
					Intent broadcastIntent = new Intent();
		        	broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.broadcast.PLAYLIST_SAVED");
	        		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	        		broadcastIntent.putExtra(
	        				"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", 
	        				filename);
	    				Audio108779_PlaylistManager.this.sendBroadcast(broadcastIntent);
	    				// The early return bypasses the error tail below, which all failure paths
	    				// fall through to.
	    				return;
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}
		}
		this.setStatus(PlaylistStatus.ERROR_SAVING);
		this.broadcastError(filename, null);
	}
		
	/**
	 * commit writes synchronously, so the new value is persisted before returning and the static
	 * readers see every step immediately.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager", ContextWrapper.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
	        	editor.putString(	
	        			"STATUS", 
	        			status.name());
	        	editor.commit();
			}
        }
	}
	
	/**
	 * STATUS always reflects the field as it stands, so the failing status must be set before
	 * calling this. FILENAME and PLAYLIST_ID are attached only when they are non-null.
	 */
	private void broadcastError(String filename, String playlistId) {
    	Intent broadcastIntent = new Intent();
    	broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.broadcast.ERROR");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(
				"com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", 
				this.status.name());
		if (filename != null) {
			broadcastIntent.putExtra(
					"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", 
					filename);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(
					"com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", 
					playlistId);
		}
		Audio108779_PlaylistManager.this.sendBroadcast(broadcastIntent);
		return; 
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
	    	if ("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.action.LOAD".equals(action)) {  
	    		// LOADING is recorded first, so anyone polling sees work in progress during the
	    		// file read.
	    		this.setStatus(PlaylistStatus.LOADING);
	    		final String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
	    		// Without the extra the max age is 86400000 ms, which is 24 hours; zero or less
	    		// accepts any age.
	    		final long maxAgeMilliSecs = intent.getLongExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
	    		if (filename == null || "".equals(filename) ) {
		    		this.setStatus(PlaylistStatus.ERROR_LOADING);
	    			this.broadcastError(filename, null);
	    		} else {
		    		Playlist playlist = this.loadPlaylist(filename, maxAgeMilliSecs);
		        	// The cancel check follows loading because CANCEL only raises flags from the
		        	// main thread. A cancel that landed during the load takes precedence, and any
		        	// playlist read is thrown away.
		        	if (this.cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled()) ) {
		        		this.setStatus(PlaylistStatus.CANCELLED_LOADING);
		    			this.broadcastError(filename, null);
		        	} else {
		        		if (playlist != null) {
		        			if (playlist != null) {
		    	            	Intent broadcastIntent = new Intent();
		    	            	broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.broadcast.PLAYLIST_LOADED");
		    	    			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		    	    			// Only a loaded playlist becomes the shared one. The broadcast
		    	    			// holds just the filename, so the playlist itself is obtained
		    	    			// through getCurrentPlaylist.
		    	    			currentPlaylist = playlist;
		    	    			broadcastIntent.putExtra(
		    	    					"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", 
		    	    					filename);
		    	    			Audio108779_PlaylistManager.this.sendBroadcast(broadcastIntent);				        		                		    				
		        			}
		        		} else {
		    	           	// With no playlist, STATUS explains why: STALE, NOT_FOUND or
		    	           	// ERROR_LOADING, or still LOADING when the store reported cancel or
		    	           	// failure without an exception.
		    	           	Intent broadcastIntent = new Intent();
		    	        	broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
		    				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		    				broadcastIntent.putExtra(
		    						"com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS", 
		    						this.status.name());
		    				broadcastIntent.putExtra(
		    						"com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME", 
		    						filename);
		    				Audio108779_PlaylistManager.this.sendBroadcast(broadcastIntent);				        					        				
		        		}
		        	}
	    		}

	    	} else if ("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.action.EXPAND".equals(action)) {  
	    		this.setStatus(PlaylistStatus.EXPANDING);
	    		// EXPAND relies on the shared playlist; if there is none it fails immediately with
	    		// ERROR_EXPANDING and no ID.
	    		Playlist playlist = currentPlaylist;
	    		String playlistId = null;
	    		if (playlist != null) {
	    			playlistId = playlist.getId(); // to be included in subsequent broadcasts in case of failure
		    		// Each resource ID becomes 0 if its extra is missing and goes directly to
		    		// getStringArray.
		    		int filesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID", 0);
		    		int titlesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID", 0);
		    		int descriptionsResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
		    		int trackTypesResId = intent.getIntExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
		    		String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME");
		    		// A missing or empty filename disables saving.
		    		boolean saveAfterExpanding = (filename != null && !"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));  		
		        	// A cancel noticed before expansion begins ends the job early, with the
		        	// playlist ID in the ERROR broadcast.
		        	if (this.cancelled) {
		        		this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
		    			this.broadcastError(null, playlist.getId());
		        		playlist = null;
		        		return;
		        	} else {
		        		// Get the track data from string-array resources
		                Resources resources = this.getResources();
		                if (resources != null) {	        		
		                	// The expander is seeded with the current playlist's ID, name,
		                	// description, artwork, options and tracks, then gets the four
		                	// resource arrays through addTrackResources before build.
		                	playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getName());
		        			if (playlistExpander != null) {
		        				String[] files = resources.getStringArray(filesResId);
		        				String[] titles = resources.getStringArray(titlesResId);
		                        String[] descriptions = resources.getStringArray(descriptionsResId);
		                        String[] trackTypes = resources.getStringArray(trackTypesResId);
		                    	playlist = playlistExpander
		               				.setDescription(playlist.getDescription())
		               				.setArtwork(playlist.getArtwork())
		               				.setOptions(playlist.getOptions())
		               				.addTracks(playlist.getTracks())
		       						.addTrackResources(files, titles, descriptions, trackTypes)
		       						.build();
		        			} else {
			        			playlist = null;	        				
		        			}
		                } else {
		        			playlist = null;
		                }
		        	}
		        	// Checked once more since a CANCEL may arrive during build. The expanded
		        	// result is then discarded and currentPlaylist stays as it was.
		        	if (this.cancelled || (playlistExpander != null && playlistExpander.isCancelled())) {
		        		this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
		    			this.broadcastError(null, playlistId);
		        	} else {
		        		if (playlist != null) {
		        			this.setStatus(PlaylistStatus.EXPANDED);
		        			if (playlist != null) {
		    	            	Intent broadcastIntent = new Intent();
		    	            	broadcastIntent.setAction("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
		    	    			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		    	    			// The shared playlist is updated before sendBroadcast, so a
		    	    			// receiver calling getCurrentPlaylist finds the expanded version.
		    	    			currentPlaylist = playlist;
		    	    			broadcastIntent.putExtra(
		    	    					"com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID", 
		    	    					playlist.getId());
		    	    			Audio108779_PlaylistManager.this.sendBroadcast(broadcastIntent);				        		                		    				
		        			}
		        			// The save runs after the EXPANDED broadcast, so the stored status
		        			// then advances to SAVING and then to SAVED or ERROR_SAVING.
		        			if (saveAfterExpanding) {
		        				this.savePlaylist(playlist, filename);
		        			}
		        		} else {
		    				this.setStatus(PlaylistStatus.ERROR_EXPANDING);
			    			this.broadcastError(null, playlistId);
		        		}
		        	}
	    		} else {
    				this.setStatus(PlaylistStatus.ERROR_EXPANDING);
	    			this.broadcastError(null, null);
	    		}

	    	} else if ("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.action.SAVE".equals(action)) {
	    		// Recorded here too, so the status shows SAVING even if savePlaylist rejects its
	    		// input at once and switches to ERROR_SAVING.
	    		this.setStatus(PlaylistStatus.SAVING);
	    		this.savePlaylist(
	    				currentPlaylist, 
	    				intent.getStringExtra("com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME"));

	    	} else if ("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.action.CANCEL".equals(action)) {
	    		// Cancellation is handled in onStartCommand()
	    	}
		}
	}

	@Override
	public void onDestroy() {
		// While the status is SAVING the store is not touched, so an ongoing write is not flagged
		// cancelled; a pending or running load or expansion is cancelled.
		if (this.status != PlaylistStatus.SAVING 
				&& playlistStore != null 
				&& (playlistStore.isPending() || playlistStore.isRunning()) ) {
			playlistStore.state = TaskState.CANCELLED;
		}
		if (playlistExpander != null && 
				(playlistExpander.isPending() || playlistExpander.isRunning()) ) {
			playlistExpander.cancel();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// CANCEL is handled here on the main thread because onHandleIntent processes queued
			// intents sequentially and would see it only after the current job finished. super
			// still queues it, and there it has no effect.
			if ("com.mivorio.dev530702.app559216.Audio108779.PlaylistManager.action.CANCEL".equals(action)) {
				this.cancelled = true;
				if (playlistStore != null) {
					playlistStore.state = TaskState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				// The job in progress notices the cancel only through the flags set above, which
				// it checks after loading or expanding.
				this.stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	} 
	
	
}
