package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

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
        // Returning false here means onPostExecute leaves the adapter untouched.
        if (this.activity.playlist == null || this.activity.cacheService == null) {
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
			final int itemCount = this.activity.playlist.size();
	    	for (int item = 0; item < itemCount; item++) {
	    		// Cancellation is checked per item. A cancelled run still returns, but
	    		// onPostExecute then ignores the result.
	    		if (isCancelled()) {
	    			break;
	    		}
	    		
	    		curItem = this.activity.playlist.getItem(item);
	    		// The foreground service isn't present
	    		if (curItem != null) {
	    			final String cacheID = curItem.getId();
	    			if (this.activity.cacheService.contains(cacheID)) {
	    		    	final CacheItem cacheItem = this.activity.cacheService.getItem(cacheID);
	    		    	if (cacheItem.isMarkedForDeletion()) {
	    		    		// A marked entry survives only when auto-delete is on and the track is
	    		    		// checked. With auto-delete off, every marked entry is removed.
	    		    		if (autoDelete && Audio108783.isTrackChecked(this.activity, cacheID)) {
	    		    			// Track is checkmarked, so don't delete it
		    		    	} else {
	    		    			// Not checkmarked! Delete the item and mark for refresh later
	    		    			this.activity.cacheService.removeItem(cacheID, false);
	    		    			refresh = true;
	    		    		}
		    		    }
	    			}
	    		}
	    	}
		} else {
			final Playlist currentPlaylist = this.activity.audioService.getPlaylist();
			// See if this is the same playlist we're currently loading
			final boolean samePlaylist = (this.activity.playlist.isSameAs(currentPlaylist));
			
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
	
	    	final int itemCount = this.activity.playlist.size();
	    	for (int item = 0; item < itemCount; item++) {
	    		if (isCancelled()) {
	    			break;
	    		}
	    		
	    		listItem = this.activity.playlist.getItem(item);
	    		if (listItem != null) {
	    			curItemId = listItem.getId();
	    			
	    			// Is this entry the service's current item?
	    			if (listItem.isSame(curItem)) {
	    				curItemIsTurn = true;
	    			} else {
	    				curItemIsTurn = false;
	    			}
	    			
					if (this.activity.cacheService.contains(curItemId)) {
		    			final CacheItem cacheItem = this.activity.cacheService.getItem(curItemId);
		    			
		    			if (cacheItem.isMarkedForDeletion()) {
		    	    		if (autoDelete && Audio108783.isTrackChecked(this.activity, curItemId)) {
		    	    			// Item is checkmarked, so don't delete it
		    	    		} else {
		    	    			// Not checkmarked! Delete the item and mark for refresh later
		    	    			this.activity.cacheService.removeItem(curItemId, false);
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
				  				this.activity.cacheService.download(listItem.getId(), false, false);
			    			}
			    		} else if (itemState == CacheState.PLAYING || itemState == CacheState.STREAMING) {
			    			// Item is marked as being streamed
				    		if (!samePlaylist || !curItemIsTurn) {
				    			// It's either a different playlist entirely or the current item
				    			// isn't turn
				    			this.activity.cacheService.setState(curItemId, CacheState.STOPPED);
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
    	    					this.activity.cacheService.setState(curItemId, CacheState.STREAMING);
    	    					refresh = true;
    	    				} else {
     	    					// A cached version exists, so it must be playing
    	    					this.activity.cacheService.setState(curItemId, CacheState.PLAYING);
    	    					refresh = true;
    	    				}
    	    			} else if (this.activity.audioService.isPaused()) {
    	    				// Does player consider itself "paused" (not just prepared or buffering)
    	    				this.activity.cacheService.setState(curItemId, CacheState.PAUSED);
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
