/*
 * Runs on a background thread to bring each playlist item's cache entry in line with the files on
 * disk and the playback service's state, then refreshes the list on the UI thread if anything
 * changed. doInBackground walks the playlist by index and reads playlist, cacheService and
 * audioService through the audio field. With no playback service, only the on-disk check runs. The
 * Boolean it returns is what onPostExecute receives.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask7 extends AsyncTask {
  /**
   * Owning activity; it must be assigned before execute, because doInBackground dereferences it
   * without a null check.
   */
  Audio108779 audio;
  
  // Brings the cache entries of the playlist in line with the player; returns whether any entry changed.
  protected final Object doInBackground(Object[] paramArrayOfObject) {
    boolean changed;
    Playlist playlist = audio.playlist;
    AudioCacheService cacheService = audio.cacheService;
    // Without both a playlist and a cache service there is nothing to check, so the result is
    // false.
    if (playlist != null && cacheService != null) {
      boolean cachingEnabled = AudioPrefs.isCachingEnabled();
      boolean resumeCaching = AudioPrefs.isResumeCachingEnabled();
      if (audio.audioService != null) {
        // The service's current item only counts when the service holds this same playlist;
        // otherwise AudioItem.empty() is used as the current item.
        boolean samePlaylist = playlist.isSameAs(audio.audioService.getPlaylist());
        AudioItem currentItem = samePlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
        int count = playlist.size();
        changed = false;
        // The loop checks isCancelled on each pass, so a cancel ends the walk early and keeps
        // whatever changes were already made.
        for (int i = 0; i < count && !isCancelled(); i++) {
          AudioItem audioItem = playlist.get(i);
          if (audioItem != null) {
            String url = audioItem.getUrl();
            boolean isCurrent = audioItem.isSameAs(currentItem);
            if (cacheService.contains(url)) {
              CacheItem cacheItem = cacheService.get(url);
              // An entry marked cached loses that mark if caching is off, the URL is null or
              // empty, or the cached file is gone. For example, with caching on and the file
              // deleted, setCached(url, false) runs and changed becomes true.
              if (cacheItem.isCached() && !(cachingEnabled && url != null && url.length() > 0 && new File(cacheService.getCachedPath(url)).exists())) {
                cacheService.setCached(url, false);
                changed = true;
              } 
              // The state is read from the CacheItem fetched before setCached, so it is not
              // re-fetched.
              CacheState cacheState = cacheItem.getState();
              // With resume enabled, a QUEUED entry restarts caching, but only for a cacheable
              // item whose source is not local. This branch does not set changed.
              if (resumeCaching && cacheState == CacheState.QUEUED) {
                if (audioItem.isCacheable() && !audioItem.getSource().isLocal())
                  cacheService.startCaching(audioItem.getUrl(), false, false); 
              } else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                // An entry left PLAYING or STREAMING that is no longer the service's current item
                // is reset to STOPPED.
                cacheService.setState(url, CacheState.STOPPED);
                changed = true;
              } 
            } 
            // The current item's state then follows the live player: STREAMING or PLAYING while
            // playing, PAUSED while paused, and unchanged otherwise. This runs even when the URL
            // had no cache entry.
            if (samePlaylist && isCurrent) {
              if (audio.audioService.isPlaying()) {
                if (audio.audioService.isStreaming()) {
                  cacheService.setState(url, CacheState.STREAMING);
                  changed = true;
                } else {
                  cacheService.setState(url, CacheState.PLAYING);
                  changed = true;
                } 
              } else if (audio.audioService.isPaused()) {
                cacheService.setState(url, CacheState.PAUSED);
                changed = true;
              } 
            } 
          } 
        } 
      } else {
        // No playback service is bound, so only stale cached marks are cleared and no states
        // change.
        int count = playlist.size();
        changed = false;
        for (int i = 0; i < count && !isCancelled(); i++) {
          AudioItem audioItem = playlist.get(i);
          if (audioItem != null) {
            String url = audioItem.getUrl();
            if (cacheService.contains(url) && cacheService.get(url).isCached() && !(cachingEnabled && url != null && url.length() > 0 && new File(cacheService.getCachedPath(url)).exists())) {
              cacheService.setCached(url, false);
              changed = true;
            } 
          } 
        } 
      } 
    } else {
      if (playlist != null) {
        AudioCacheService audioCacheService = cacheService;
      } 
      changed = false;
    } 
    return new Boolean(changed);
  }
  
  protected final void onCancelled() {}
  
  protected final void onPostExecute(Object paramObject) {
    Boolean bool = (Boolean)paramObject;
    // The list is refreshed only if the task was not cancelled and at least one entry changed.
    if (!isCancelled() && bool.booleanValue()) {
      BaseAdapter listAdapter = (BaseAdapter)audio.getListAdapter();
      if (listAdapter != null)
        listAdapter.notifyDataSetChanged(); 
    } 
  }
}
