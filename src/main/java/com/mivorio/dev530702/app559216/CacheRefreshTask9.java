/*
 * Checks, on a background thread, the cache service's record for each item in the owner's
 * playlist. It clears cached flags whose files are gone and moves play states onto the playback
 * service's current item. doInBackground returns whether any record changed, and onPostExecute
 * then redraws the list adapter. The constructor leaves owner null, so owner must be assigned
 * before execute.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask9 extends AsyncTask {
   Audio108787 owner;

   CacheRefreshTask9() {
   }

   protected final Object doInBackground(Object[] params) {
      boolean changed;
      // With no playlist or no cache service, nothing is checked and false is returned.
      Playlist playlist = this.owner.playlist;
      AudioCacheService audioCacheService = this.owner.audioCacheService;
      if(playlist != null && audioCacheService != null) {
         boolean autoCache = AudioPrefs.isAutoCache();
         boolean queueMode = AudioPrefs.isQueueMode();
         if(this.owner.audioService != null) {
            boolean samePlaylist = playlist.isSameAs(this.owner.audioService.getPlaylist());
            AudioItem current;
            // isCurrent only matters when samePlaylist holds, so the empty item used otherwise
            // never decides a branch.
            if(samePlaylist) {
               current = this.owner.audioService.getCurrentItem();
            } else {
               current = AudioItem.empty();
            }

            int count = playlist.size();
            changed = false;
            // Cancellation is checked before each item.
            for(int i = 0; i < count && !this.isCancelled(); ++i) {
               AudioItem item = playlist.getItem(i);
               if(item != null) {
                  String id = item.getId();
                  boolean isCurrent = item.matches(current);
                  if(audioCacheService.isCached(id)) {
                     CacheItem cacheItem = audioCacheService.getCacheItem(id);
                     // The flag is cleared when auto-cache is off, when the id is null or empty,
                     // or when no file exists at the cached path. For example, with auto-cache on
                     // and the file deleted, the flag is cleared and changed becomes true.
                     if(cacheItem.isCached() && (!autoCache || !(id != null && id.length() > 0 && new File(audioCacheService.getCachedPath(id)).exists()))) {
                        audioCacheService.setCached(id, false);
                        changed = true;
                     }

                     CacheState state = cacheItem.getState();
                     // This reset does not set changed, so it alone causes no redraw.
                     if(queueMode && state == CacheState.QUEUED) {
                        if(item.isCacheable() && !item.getCacheInfo().isReady()) {
                           audioCacheService.setCached(item.getId(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                        audioCacheService.setState(id, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // changed is set even when the state already matched, so a playing or paused
                  // current item always triggers a redraw.
                  if(samePlaylist && isCurrent) {
                     if(this.owner.audioService.isPlaying()) {
                        if(this.owner.audioService.isStreaming()) {
                           audioCacheService.setState(id, CacheState.STREAMING);
                           changed = true;
                        } else {
                           audioCacheService.setState(id, CacheState.PLAYING);
                           changed = true;
                        }
                     } else if(this.owner.audioService.isPaused()) {
                        audioCacheService.setState(id, CacheState.PAUSED);
                        changed = true;
                     }
                  }
               }
            }
         } else {
            // Without a playback service only the file check runs, and play states stay as they
            // are.
            int count = playlist.size();
            changed = false;
            for(int i = 0; i < count && !this.isCancelled(); ++i) {
               AudioItem item = playlist.getItem(i);
               if(item != null) {
                  String id = item.getId();
                  if(audioCacheService.isCached(id)) {
                     CacheItem cacheItem = audioCacheService.getCacheItem(id);
                     if(cacheItem.isCached() && (!autoCache || !(id != null && id.length() > 0 && new File(audioCacheService.getCachedPath(id)).exists()))) {
                        audioCacheService.setCached(id, false);
                        changed = true;
                     }
                  }
               }
            }
         }
      } else {
         changed = false;
      }

      return new Boolean(changed);
   }

   protected final void onCancelled() {
   }

   protected final void onPostExecute(Object result) {
      Boolean changed = (Boolean)result;
      // A cancelled task never touches the adapter.
      if(!this.isCancelled() && changed.booleanValue()) {
         BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
         if(adapter != null) {
            adapter.notifyDataSetChanged();
         }
      }

   }
}
