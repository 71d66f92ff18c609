/*
 * Re-checks, on a background thread, the cache records of every item in the owning Audio108786's
 * playlist. It drops cached flags whose file is missing and aligns play states with the playback
 * service's current item. doInBackground returns whether any record was touched, and onPostExecute
 * redraws the list only for true. owner has no constructor argument and must be set before
 * execute.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

/**
 * Background task owned by the audio activity to keep cache states aligned with the current playlist/runtime state.
 */
final class PlaylistCacheSyncTask extends AsyncTask {
   Audio108786 owner;

   PlaylistCacheSyncTask() {
   }

   protected final Object doInBackground(Object[] params) {
      boolean changed;
      // A missing playlist or cache service skips the pass and returns false.
      Playlist playlist = this.owner.playlist;
      AudioCacheService audioCacheService = this.owner.cacheService;
      if(playlist != null && audioCacheService != null) {
         boolean autoCache = AudioPrefs.isAutoCache();
         boolean queueMode = AudioPrefs.isQueueMode();
         if(this.owner.audioService != null) {
            boolean samePlaylist = playlist.isSameAs(this.owner.audioService.getPlaylist());
            AudioItem current;
            // When the service plays another playlist, the empty item is only a placeholder: every
            // test using isCurrent also needs samePlaylist.
            if(samePlaylist) {
               current = this.owner.audioService.getCurrentItem();
            } else {
               current = AudioItem.empty();
            }

            int count = playlist.size();
            changed = false;
            // Each item first checks cancellation, so a cancelled pass stops early.
            for(int i = 0; i < count && !this.isCancelled(); ++i) {
               AudioItem item = playlist.getItem(i);
               if(item != null) {
                  String id = item.getId();
                  boolean isCurrent = item.matches(current);
                  if(audioCacheService.isCached(id)) {
                     CacheItem cacheItem = audioCacheService.getCacheItem(id);
                     // The flag is kept only when auto-cache is on, the id is non-empty and the
                     // cached file exists. For example, auto-cache off clears every cached flag
                     // and sets changed.
                     if(cacheItem.isCached() && (!autoCache || !(id != null && id.length() > 0 && new File(audioCacheService.getCachedPath(id)).exists()))) {
                        audioCacheService.setCached(id, false);
                        changed = true;
                     }

                     CacheState state = cacheItem.getState();
                     // This queued-item reset leaves changed as it is.
                     if(queueMode && state == CacheState.QUEUED) {
                        if(item.isCacheable() && !item.getCacheInfo().isReady()) {
                           audioCacheService.setCached(item.getId(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                        audioCacheService.setState(id, CacheState.STOPPED);
                        changed = true;
                     }
                  }

                  // changed becomes true even if the state was already the same, so a playing or
                  // paused current item always redraws.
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
            // With no playback service, only the file check applies.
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
      // Cancelled tasks leave the adapter alone.
      if(!this.isCancelled() && changed.booleanValue()) {
         BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
         if(adapter != null) {
            adapter.notifyDataSetChanged();
         }
      }

   }
}
