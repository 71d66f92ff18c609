/*
 * Handles three playlist jobs on the IntentService worker thread, one after another: loading a
 * playlist file if it is fresh enough, saving the shared playlist, and expanding it with entries
 * built from string-array resources. Progress goes through setStatus into a field and a private
 * SharedPreferences file, and the static getStatus helpers read it back for other components.
 * Results are announced by broadcasts that carry the filename, the playlist id or the status name.
 * Save and expand act on the static current playlist, so a load or setCurrentPlaylist must come
 * first. A cancel intent is handled on the main thread in onStartCommand, where it flags the
 * active store and expander so that the worker discards its result.
 */
package com.mivorio.dev530702.app559216;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio108791_PlaylistManager extends IntentService {

    /**
     * Actions selecting a job; onHandleIntent branches on the intent's action, matching it against
     * these strings.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.action.LOAD";
    private static final String ACTION_SAVE = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.action.SAVE";
    private static final String ACTION_EXPAND = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.action.EXPAND";

    /**
     * Handled in onStartCommand on delivery, instead of queuing behind the job it should stop.
     */
    private static final String ACTION_CANCEL = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.action.CANCEL";

    /**
     * SharedPreferences file for the persisted status, written by setStatus and read by getStatus,
     * so other code can check progress without binding.
     */
    private static final String PREFERENCES_KEY = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager";

    private static final String PREF_STATUS = "STATUS";

    /**
     * Every broadcast carries this category. An intent filter matches only if it lists all of an
     * intent's categories, so receivers must declare it.
     */
    private static final String INTENT_CATEGORY = "android.intent.category.DEFAULT";

    /**
     * The single failure broadcast, used for a missing filename, cancellation, failed expansion
     * and failed save; its status extra distinguishes them.
     */
    private static final String BROADCAST_ERROR = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.broadcast.ERROR";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev530702.app559216.Audio108791.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    /**
     * Written on the main thread and read on the worker thread, hence volatile. It is never
     * cleared, so once set it holds for the rest of this instance.
     */
    private volatile boolean cancelled;
    /**
     * Copy of the persisted status, read by broadcastError and by the not-loaded broadcast, so
     * each status change must come before the broadcast that reports it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Replaced by each load and save; onStartCommand and onDestroy set its state to CANCELLED from
     * the main thread.
     */
    private volatile PlaylistFileStore storage;
    /**
     * Static, so it survives the service instance and is shared through getCurrentPlaylist. Save
     * and expand jobs read it.
     */
    private static Playlist currentPlaylist;
    /**
     * One expander per expand job, held in a field so that a cancel on the main thread can reach
     * it.
     */
    private volatile PlaylistExpander expander;

    private static final String EXTRA_FILENAME = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.MAX_AGE_MILLISECS";

    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Read only when the filename extra is non-empty; that filename becomes the save target.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev530702.app559216.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_STATUS = "com.mivorio.dev530702.app559216.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev530702.app559216.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * 86,400,000 ms, small enough to compute in int before it is widened to long. It is the
     * default max age for a load.
     */
    private static final long MILLISECS_IN_A_DAY = 24 * 60 * 60 * 1000;

    public Audio108791_PlaylistManager() {
        super("Audio108791_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    /**
     * Called on the main thread for each intent before it is queued for onHandleIntent, so a
     * cancel can act while another job is still running on the worker.
     */
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId){
    	if(intent != null) {
    		String action = intent.getAction();
    		if(ACTION_CANCEL.equals(action)) {
    			cancelled = true;
    			if(storage != null) {
    				// Flags the current store; the load path checks storage.isCancelled() inside
    				// loadPlaylist and again after it returns.
    				storage.state = StoreState.CANCELLED;
    			}
    			if(expander != null) {
    				expander.cancel();
    			}
    			stopSelf();
    		}
    	}
    	// The cancel intent is still handed on, so it later reaches the empty cancel branch of
    	// onHandleIntent.
    	return super.onStartCommand(intent, flags, startId);
    }

    
    @Override
    public void onDestroy() {
    	// While the status is SAVING the store is left running; the expander is cancelled in every
    	// status.
    	if(status != PlaylistStatus.SAVING) {
    		// If we aren't saving, we can safely cancel storage
    		if(storage != null && (storage.isPending() || storage.isRunning())) {
    			storage.state = StoreState.CANCELLED;
    		}
    	}
    	if(expander != null && (expander.isPending() || expander.isRunning()))
    		expander.cancel();
    	
        super.onDestroy();
    }

    /**
     * Worker-thread handler, one intent at a time in arrival order. Each branch but cancel sets a
     * status first and finishes with at least one broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // When the intent gives no value, the limit is one day; 0 or a negative value
                // disables the age check in loadPlaylist.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MILLISECS_IN_A_DAY);
                Playlist loadedPlaylist = null;
                // Caught before any file work; a null filename means the error broadcast has no
                // filename extra.
                if(filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);                	
                } else {
                    loadedPlaylist = loadPlaylist(filename, maxAge);
                	// Cancellation takes precedence over the result, so a successfully loaded
                	// playlist is dropped if a cancel came in. A cancelled expander left from an
                	// earlier expand job also triggers this.
                	if(cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                	} else if(loadedPlaylist != null) {
                        if(loadedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(INTENT_CATEGORY);
                            // Set before the broadcast, so receivers that call getCurrentPlaylist
                            // see the loaded playlist.
                            currentPlaylist = loadedPlaylist;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                	} else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(INTENT_CATEGORY);
                        // The status gives the reason: STALE, NOT_FOUND or ERROR_LOADING, or still
                        // LOADING when the store reports failure after open without throwing.
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);                		
                	}                	
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Uses the static playlist; if none was loaded or set, savePlaylist records
                // ERROR_SAVING.
                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Captured once, so a setCurrentPlaylist call during the job does not change its
                // input.
                Playlist inputPlaylist = currentPlaylist;
                Playlist expandedPlaylist = null;
                String inputPlaylistId = null, saveFilename = null;
            	int expansion_files_res_id, expansion_titles_res_id, expansion_descs_res_id, expansion_track_types_res_id;
            	boolean saveAfterExpanding = false;
                if(inputPlaylist != null) {
                	inputPlaylistId = inputPlaylist.getId();
                	// Missing extras give id 0. Resources.getStringArray throws NotFoundException
                	// when no string-array resource has the id, so all four ids must be supplied.
                	expansion_files_res_id = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                	expansion_titles_res_id = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                	expansion_descs_res_id = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                	expansion_track_types_res_id = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                	saveFilename = intent.getStringExtra(EXTRA_FILENAME);
                	// The save flag is read only for a non-null, non-empty filename.
                	if(saveFilename != null && !"".equals(saveFilename)) {
                    	saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);                		
                	}
                    // Checked before reading resources; the early return also skips any save.
                    if(cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, inputPlaylist.getId());                    	
                        return;
                    } else if(inputPlaylist != null) {
                        final Resources res = getResources();
                        if(res != null) {
                        	// The new expander replaces the old one, so cancel and onDestroy reach
                        	// the current job.
                        	expander = new PlaylistExpander(inputPlaylist.getId(), inputPlaylist.getName());
                        	if(expander != null) {
                                String[] expansionFilenames = res.getStringArray(expansion_files_res_id);
                                String[] expansionTitles = res.getStringArray(expansion_titles_res_id);
                                String[] expansionDescriptions = res.getStringArray(expansion_descs_res_id);
                                String[] expansionTypes = res.getStringArray(expansion_track_types_res_id);
                                // Builds from the input's tracks, image, description and category;
                                // expand then adds entries from the four resource arrays, and
                                // build produces the new playlist.
                                expandedPlaylist = expander.withTracks(inputPlaylist.getTracks()).
                                	with(inputPlaylist.getImage()).
                                	with(inputPlaylist.getDescription()).
                                	with(inputPlaylist.getCategory()).
                                	expand(expansionFilenames, expansionTitles, expansionDescriptions, 
                                		expansionTypes).build();
                        	}
                        } 
                    } 
                	// A cancel outranks a finished expansion: the result is thrown away and
                	// currentPlaylist keeps the input.
                	if(cancelled || (expander != null && expander.isCancelled())) {
                		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                		broadcastError(null, inputPlaylistId);
                	} else if(expandedPlaylist != null) {
                		setStatus(PlaylistStatus.EXPANDED);
                		if(expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(INTENT_CATEGORY);
                            // The expanded playlist becomes the shared one before the broadcast
                            // goes out.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                		}
                		// The save runs after the expanded broadcast, so the status goes from
                		// EXPANDED to SAVING and then to SAVED or ERROR_SAVING, with a matching
                		// second broadcast.
                		if(saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, saveFilename);
                		}                    		                   
                	} else {
                		setStatus(PlaylistStatus.ERROR_EXPANDING);
                		broadcastError(null, inputPlaylistId);                    		
                	}
                } else {
                    // No current playlist means no id, so only the status is broadcast.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_CANCEL.equals(action)) {
            }
        }
    }

	/**
	 * Saves through a new store and broadcasts the outcome. A null playlist, or a null or empty
	 * filename, never reaches the store and ends as ERROR_SAVING; an IOException from save is
	 * printed and ends the same way.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		boolean saved = true;
		if(playlist == null || filename == null || "".equals(filename)) {
			saved = false;
		} else {
			// Needed when called from the expand path, where the status is EXPANDED; with SAVING
			// set, onDestroy does not cancel this store.
			setStatus(PlaylistStatus.SAVING);
			storage = new PlaylistFileStore(playlist);
			if(storage != null) {
				// Save the playlist
				try {
					storage.save(this,  filename);
					// Reached only if save did not throw, so SAVED always follows a completed
					// write.
					setStatus(PlaylistStatus.SAVED);
				} catch (IOException e) {
					e.printStackTrace();
					saved = false;
				}
				if(saved) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                    broadcastIntent.addCategory(INTENT_CATEGORY);
                    broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(broadcastIntent);
				}
			}
		}
		if(!saved) {
			setStatus(PlaylistStatus.ERROR_SAVING);	
			broadcastError(filename, null);
			
		}
	}

	/**
	 * Opens the file, works out its age and reads it only when it is within maxAge. It returns
	 * null when the file is stale, missing or unreadable, or when the store is cancelled or failed
	 * after open; the status shows which. Example: maxAge 86,400,000, now 100,000,000, timestamp
	 * 10,000,000 gives fileAge 90,000,000, which exceeds maxAge, so the status is STALE and null
	 * is returned.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist loadedPlaylist = null;
        storage = new PlaylistFileStore();
        if(storage != null) {
            try {
                // Captured before open, so the time open takes is not added to the file's age.
                long now = System.currentTimeMillis();
                storage.open(this, filename);
                if(!(storage.isCancelled() || storage.hasFailed())) {
	                // A timestamp ahead of now makes the age negative, which also counts as stale
	                // when the check is on.
	                long fileAge = now - storage.timestamp;
		            if(maxAge > 0 && (fileAge < 0 || fileAge > maxAge)) {
		                setStatus(PlaylistStatus.STALE);            	
		            } else {
		            	loadedPlaylist = storage.readPlaylist(this);
		                setStatus(PlaylistStatus.FRESH);
		            }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it must be caught first to get its
                // own NOT_FOUND status.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
		return loadedPlaylist;
	}
 
    /**
     * Takes the status from the field, and adds filename and id only when they are non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(INTENT_CATEGORY);
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if(filename != null) {
        	broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if(playlistId != null) {
        	broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcastIntent);        	
    }

    /**
     * @param status
     *            the status to set
     */
    private void setStatus(PlaylistStatus status) {
        // The field is set first so that broadcasts sent right after see it. commit writes
        // synchronously on the calling worker thread; mode 0 is MODE_PRIVATE.
        this.status = status;
        SharedPreferences pref = getSharedPreferences(PREFERENCES_KEY, 0);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putString(PREF_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Gives UNKNOWN if nothing is stored yet. valueOf throws IllegalArgumentException for a stored
     * name that matches no constant. The value is whatever was written last and persists after the
     * service stops.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_KEY,
                0);
        if (pref != null) {
            if (pref.contains(PREF_STATUS)) {
                String statusName = pref.getString(PREF_STATUS,
                        PlaylistStatus.UNKNOWN.name());
                status = PlaylistStatus.valueOf(statusName);
            }
        }
        return status;
    }

    /**
     * Works from the persisted status, so any component with a ContextWrapper can call it without
     * the service instance.
     */
    static boolean isExpanding(ContextWrapper context) {
    	return(getStatus(context) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
    	PlaylistStatus status = getStatus(context);
    	return(status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
    	PlaylistStatus status = getStatus(context);
    	return(status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * @return the currentPlaylist
     */
    static Playlist getCurrentPlaylist() {
        // Null until a load, an expand or setCurrentPlaylist stores a playlist.
        return currentPlaylist;
    }

    /**
     * @param currentPlaylist
     *            the currentPlaylist to set
     */
    static void setCurrentPlaylist(Playlist currentPlaylist) {
        // Supplies the playlist that the next save or expand job will use.
        Audio108791_PlaylistManager.currentPlaylist = currentPlaylist;
    }

}
