package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

@SuppressWarnings("rawtypes")
final class CacheRefreshTask8 extends AsyncTask {
    /**
     * Must be set before execute(); doInBackground dereferences it without a null check.
     */
    Audio108783 activity;

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(final Object[] objArr) {
        final Playlist playlist = this.activity.playlist;
        final AudioCacheService cacheService = this.activity.cacheService;
        // Returning false here means onPostExecute leaves the adapter untouched.
        if (playlist == null || cacheService == null) {
        	// Can't do anything if there isn't a loaded playlist or no cache service
        	return new Boolean(false);
        }
        
        boolean refresh = false;
        // Preferences are read once, so a change made during the pass does not split the run.
        boolean autoDelete = AudioPrefs.isAutoDeleteEnabled();
        final boolean offlineMode = AudioPrefs.isOfflineModeEnabled();
        
    	// Go through the cache and mark any items which need to be deleted
		if (this.activity.audioService == null) {
			// Without the player service only deletion is done, because there is no current item
			// to compare states against.
			AudioItem curItem = null;
			final int itemCount = playlist.size();
	    	for (int item = 0; item < itemCount; item++) {
	    		// Cancellation is checked per item. A cancelled run still returns, but
	    		// onPostExecute then ignores the result.
	    		if (isCancelled()) {
	    			break;
	    		}
	    		
	    		curItem = playlist.getItem(item);
	    		// The foreground service isn't present
	    		if (curItem != null) {
	    			final String cacheID = curItem.getId();
	    			if (cacheService.contains(cacheID)) {
	    		    	final CacheItem cacheItem = cacheService.getItem(cacheID);
	    		    	if (cacheItem.isMarkedForDeletion()) {
	    		    		// A marked entry survives only when auto-delete is on and the track is
	    		    		// checked. With auto-delete off, every marked entry is removed.
	    		    		if (autoDelete && cacheID != null && cacheID.length() > 0 && new File(cacheService.getCachedPath(cacheID)).exists()) {
	    		    			// Track is checkmarked, so don't delete it
		    		    	} else {
	    		    			// Not checkmarked! Delete the item and mark for refresh later
	    		    			cacheService.removeItem(cacheID, false);
	    		    			refresh = true;
	    		    		}
		    		    }
	    			}
	    		}
	    	}
		} else {
			final Playlist currentPlaylist = this.activity.audioService.getPlaylist();
			// See if this is the same playlist we're currently loading
			final boolean samePlaylist = (playlist.isSameAs(currentPlaylist));
			
			// Holds the id of the entry being examined, not the player's current item.
			String curItemId = "";
			AudioItem curItem = null;
			AudioItem listItem = null;
			boolean curItemIsTurn = false;
			// When the playlists differ, curItemIsTurn never matters: every PLAYING or STREAMING
			// entry becomes STOPPED and the player-state block below is skipped.
			if (samePlaylist) {
				// Same playlist, so we can find the current item and matching playlist location
				curItem = this.activity.audioService.getCurrentItem();
			} else {
				// A different playlist, so we'll turn off all current stream entries
				curItem = AudioItem.createEmpty();
			}
	
	    	final int itemCount = playlist.size();
	    	for (int item = 0; item < itemCount; item++) {
	    		if (isCancelled()) {
	    			break;
	    		}
	    		
	    		listItem = playlist.getItem(item);
	    		if (listItem != null) {
	    			curItemId = listItem.getId();
	    			
	    			// Is this entry the service's current item?
	    			if (listItem.isSame(curItem)) {
	    				curItemIsTurn = true;
	    			} else {
	    				curItemIsTurn = false;
	    			}
	    			
					if (cacheService.contains(curItemId)) {
		    			final CacheItem cacheItem = cacheService.getItem(curItemId);
		    			
		    			if (cacheItem.isMarkedForDeletion()) {
		    	    		if (autoDelete && curItemId != null && curItemId.length() > 0 && new File(cacheService.getCachedPath(curItemId)).exists()) {
		    	    			// Item is checkmarked, so don't delete it
		    	    		} else {
		    	    			// Not checkmarked! Delete the item and mark for refresh later
		    	    			cacheService.removeItem(curItemId, false);
		    	    			refresh = true;
		    	    		}
		    	    	}
		    			
		    			// State comes from the item fetched before removeItem, so an entry just
		    			// removed is still examined here.
		    			final CacheState itemState = cacheItem.getState();
			    		// Item is marked to be enqueued for offline mode
		    			if (offlineMode && itemState == CacheState.QUEUED) {
			    			// Only cache items that can be cached and aren't local already
			    			if (listItem.isCacheable() && !listItem.getLocation().isLocal()) {
				  				// Downloads are requested only for QUEUED entries in offline mode,
				  				// and this does not set refresh.
				  				cacheService.download(listItem.getId(), false, false);
			    			}
			    		} else if (itemState == CacheState.PLAYING || itemState == CacheState.STREAMING) {
			    			// Item is marked as being streamed
				    		if (!samePlaylist || !curItemIsTurn) {
				    			// It's either a different playlist entirely or the current item
				    			// isn't turn
				    			cacheService.setState(curItemId, CacheState.STOPPED);
				    			refresh = true;
				    		}
				    	}
		    		}
		    		
					// If we have a current/playlist match...
		    		if (samePlaylist && curItemIsTurn) {
    	    			// The current entry follows the player: playing and streaming gives
    	    			// STREAMING, playing otherwise gives PLAYING, paused gives PAUSED, and any
    	    			// other state is left as it was.
    	    			if (this.activity.audioService.isPlaying()) {
    	    				if (this.activity.audioService.isStreaming()) {
    	    					// No cached version exists, so it must be streaming
    	    					cacheService.setState(curItemId, CacheState.STREAMING);
    	    					refresh = true;
    	    				} else {
     	    					// A cached version exists, so it must be playing
    	    					cacheService.setState(curItemId, CacheState.PLAYING);
    	    					refresh = true;
    	    				}
    	    			} else if (this.activity.audioService.isPaused()) {
    	    				// Does player consider itself "paused" (not just prepared or buffering)
    	    				cacheService.setState(curItemId, CacheState.PAUSED);
    	    				refresh = true;
    	    			}
    		    	}
				}
	    	}
		}
    	return new Boolean(refresh);
    }
	
    @Override
	protected final void onPostExecute(final Object flagObj) {
    	// The cast relies on doInBackground always returning a Boolean.
    	final Boolean cacheUpdated = (Boolean)flagObj;
    	// A cancelled task never touches the adapter, even if the cache changed.
    	if (!isCancelled()) {
    		if (cacheUpdated) {
		    	final BaseAdapter currentAdapter = (BaseAdapter)this.activity.getListAdapter();
		    	if (currentAdapter != null) {
		    		currentAdapter.notifyDataSetChanged();
		    	}
    		}
    	}
	}
}
