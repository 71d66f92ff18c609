/*
 * Background pass over Audio108793's playlist that brings cache entries in line with preferences
 * and playback. For each cached item it may clear the wifi-only flag or drop a local item from the
 * prefetch queue. When the audio service is present, it also stops stale PLAYING or STREAMING
 * states and sets the current track's state. doInBackground returns whether a visible change was
 * made, and onPostExecute refreshes the list adapter on the UI thread.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.io.File;

final class CacheStateRefreshTask3 extends AsyncTask {
	/**
	 * Must be set before execute, because doInBackground reads it with no null check.
	 */
	Audio108793 activity;
	
    @Override
	protected final Object doInBackground(Object[] params) {
    	boolean shouldNotify = false;
    	
    	Playlist playlist = activity.playlist;
    	AudioCacheService cacheService = activity.cacheService;
    	// Cache State update for each playlist item
    	if (playlist != null && cacheService != null) {
    		boolean onWifiOnly = AudioPrefs.isWifiOnly();
    		boolean prefetch = AudioPrefs.isPrefetchEnabled();  
    	
    		// Get current playlist item
    		if (activity.audioService != null) {
	    		// When the service plays another playlist, currentItem is AudioItem.empty(), so no
	    		// row counts as the current track and every PLAYING or STREAMING entry is stopped.
	    		boolean isCurrentPlaylist = playlist.isSameAs(activity.audioService.getPlaylist());
	    		AudioItem currentItem = (isCurrentPlaylist) ? activity.audioService.getCurrentItem() : AudioItem.empty();
	    		
	    		// Update cache status
	    		int count = playlist.getCount();
	    		for(int i = 0; i < count; i++) {
	    			// Cancellation is checked once per item, and changes already written to the
	    			// cache service stay in place.
	    			if (isCancelled()) break;
	    			
	    			AudioItem item = playlist.getItem(i);
	    			if (item != null) {
	        			String fileId = item.getId();
	        			boolean isCurrentTrack = item.isSameAs(currentItem);
	        			
	        			if (cacheService.contains(fileId)) {
		    				CacheItem cache = cacheService.getItem(fileId);
		    				
		    				// Try to clear wifi only caches
		    				if (cache.isWifiOnly()) {
		    					if (onWifiOnly) {
		    						// With the wifi-only preference on, the flag is cleared only
		    						// when the id is empty or the file path from cacheService.e
		    						// does not exist. With the preference off, it is always
		    						// cleared.
		    						if (!(fileId != null && fileId.length() > 0 && new File(cacheService.e(fileId)).exists())) {
		    							cacheService.setWifiOnly(fileId, false);
		    							shouldNotify = true;
		    						}
		    					} else {
		    						cacheService.setWifiOnly(fileId, false);
		    						shouldNotify = true;
		    					}
		    				}
		    				
		    				CacheState status = cache.getState();
		    				if (prefetch && status == CacheState.QUEUED) {
		    					// Remove from queue if resource is not remote
		    					if (item.hasResource()) {
		    						AudioResource resource = item.getResource();
		    						if (!resource.isRemote()) {
		    							// Unqueuing does not set shouldNotify, so on its own it
		    							// never triggers a list refresh.
		    							cacheService.setQueued(item.getId(), false, false);
		    						}
		    					}
		    				} else {
		    					// Reset status
		    					if ((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentTrack)) {
		    						// Example: an entry left PLAYING for track 2 while track 5 now
		    						// plays is set to STOPPED.
		    						cacheService.setState(fileId, CacheState.STOPPED);
		    						shouldNotify = true;
		    					}
		    				}
		    			}
	        			
		    			// Update the current track status
		    			if (isCurrentPlaylist && isCurrentTrack) {
		    				// A current track that is neither playing nor paused keeps its state.
		    				if (activity.audioService.isPlaying()) {
		    					if (activity.audioService.isStreaming()) {
		    						cacheService.setState(fileId, CacheState.STREAMING);
		    						shouldNotify = true;
		    					} else {
		    						cacheService.setState(fileId, CacheState.PLAYING);
		    						shouldNotify = true;
		    					}
		    				} else if (activity.audioService.isPaused()) {
		    					cacheService.setState(fileId, CacheState.PAUSED);
		    					shouldNotify = true;
		    				}
		    			}
	    			}
	    		}
	    	} else {
	    		// Update cache status
	    		int count = playlist.getCount();
	    		// Without an audio service only the wifi-only clearing runs, and playback states
	    		// and the queue are left alone.
	    		for(int i = 0; i < count; i++) {
	    			if (isCancelled()) break;
	    			
	    			AudioItem item = playlist.getItem(i);
	    			if (item != null) {
	        			String fileId = item.getId();
	        			
	        			if (cacheService.contains(fileId)) {
		    				CacheItem cache = cacheService.getItem(fileId);
		    				
		    				// Try to clear wifi only caches
		    				if (cache.isWifiOnly()) {
		    					if (onWifiOnly) {
		    						if (!(fileId != null && fileId.length() > 0 && new File(cacheService.e(fileId)).exists())) {
		    							cacheService.setWifiOnly(fileId, false);
		    							shouldNotify = true;
		    						}
		    					} else {
		    						cacheService.setWifiOnly(fileId, false);
		    						shouldNotify = true;
		    					}
		    				}
	        			}
	    			}
	    		}
	    	}
    	}
    	
		return new Boolean(shouldNotify);
	}
	
	@Override
	protected final void onCancelled() {
	}

    @Override
    protected final void onPostExecute(Object result) {
    	// Update the list
    	Boolean notify = (Boolean)result;
		// The adapter is refreshed only if something changed and the task was not cancelled in the
		// meantime.
		if (!isCancelled() && notify) {
			ListAdapter adapter = this.activity.getListAdapter();
	    	if (adapter != null)
	    		((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}
}
