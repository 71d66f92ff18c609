package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

/**
 * Background task that brings the cache entries of the playlist items up to date.
 */
final class CacheRefreshTask11
                                extends
                                    AsyncTask<Void, Void, Boolean> {
    /**
     * The activity whose playlist and cache are checked.
     */
    Audio108797 audio;

    /**
     * Runs off the UI thread. Returns true when any cache entry was removed or had its state set,
     * which is what makes onPostExecute redraw the list.
     */
    @Override
    protected final Boolean doInBackground(final Void... params) {

    	boolean changed = false;
    	
    	final Playlist playlist = audio.playlist;
    	final AudioCacheService cacheService = audio.cacheService;
    	// Without both a playlist and a cache service nothing is checked and the result is false.
    	if ((null != playlist) && (null != cacheService)) {
    		
    		final boolean updateCache = AudioPrefs.isCacheUpdateEnabled();
    		final boolean queueEnabled = AudioPrefs.isQueueEnabled();

    		if (null != audio.audioService) {
    			// The service's current item is used only when the service plays this same
    			// playlist. Otherwise AudioItem.empty() is compared instead.
    			final boolean isInQueue = playlist.matches(audio.audioService.getPlaylist());
    			final AudioItem playingItem = isInQueue ? audio.audioService.getCurrentItem() : AudioItem.empty();
    			
    			final int size = playlist.size();
    			// isCancelled() is checked before each item, so a cancel stops the scan early and
    			// keeps any changes already made.
    			for (int index = 0; (index < size) && !isCancelled(); ++index) {
    				final AudioItem queued = playlist.getItem(index);
    				if (null != queued) {
    					final String id = queued.getId();
    					final boolean isSelected = queued.isSameAs(playingItem);

    					if (cacheService.contains(id)) {
    						//  See if we need to keep this file around in the cache.
    						final CacheItem item = cacheService.get(id);
    						// A removable entry is dropped when cache updating is off or the
    						// activity does not want to keep it.
    						if (item.isRemovable() && (!updateCache || !(id != null && id.length() > 0 && new File(cacheService.e(id)).exists()))) {
    							cacheService.remove(id, false);
    							changed = true;
    						}
    						
    						//  Get the state associated with this item within the cache service.
    						final CacheState state = item.getState();

    						// The state comes from the CacheItem fetched before any removal above,
    						// so it is still acted on after that entry was removed.
    						if (queueEnabled && (state == CacheState.QUEUED)) {
    							if (queued.isCacheable() && !queued.getLocation().isLocal()) {
    								cacheService.download(queued.getId(), false, false);
    							}
    						} else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
    								&& (!isInQueue || !isSelected)) {
    							//  This item is no longer the one being played.
    							cacheService.setState(id, CacheState.STOPPED);
    							// An entry left PLAYING or STREAMING is stopped unless it is the
    							// selected item of the playlist the service is playing.
    							changed = true;
    						}
    					}

    					// The selected item mirrors the player. STREAMING takes precedence over
    					// PLAYING, and a player that is neither playing nor paused leaves the
    					// entry as it is.
    					if (isInQueue && isSelected) {
    						//  Mirror the player's state on the selected item.
    						if (audio.audioService.isPlaying()) {
    							if (audio.audioService.isStreaming()) {
    								cacheService.setState(id, CacheState.STREAMING);
    								changed = true;
    							} else {
    								cacheService.setState(id, CacheState.PLAYING);
    								changed = true;
    							}
    						} else if (audio.audioService.isPaused()) {
    							cacheService.setState(id, CacheState.PAUSED);
    							changed = true;
    						}
    					}
    				}
    			}
    		} else {
    			// With no playback service no item counts as playing, so only the removal rule
    			// applies.
    			final int size = playlist.size();
    			for (int index = 0; (index < size) && !isCancelled(); ++index) {
    				final AudioItem queued = playlist.getItem(index);
    				if (null != queued) {
    					final String id = queued.getId();
    					
    					if (cacheService.contains(id)) {
    						//  See if we need to keep this file around in the cache.
    						final CacheItem item = cacheService.get(id);
    						if (item.isRemovable() && (!updateCache || !(id != null && id.length() > 0 && new File(cacheService.e(id)).exists()))) {
    							cacheService.remove(id, false);
    							changed = true;
    						}
    					}
    				}
    			}
    		}
    	}
    	
    	return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
    	// The list is redrawn only when the task was not cancelled and something changed.
    	if (!isCancelled() && result.booleanValue()) {
            // The cast requires the list adapter to be a BaseAdapter. A null adapter just skips
            // the redraw.
            final BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
    		if (null != adapter) {
    			//  Just trigger an update of the list display immediately.
    			adapter.notifyDataSetChanged();
    		}
    	}
    }
    
    @Override
    protected final void onCancelled() {
    	//  Nothing to do.
    }
}
