/*
 * Background task that walks the owner's playlist and brings each entry's cache state in line with
 * the cache preferences and, when a player service exists, with what the player is doing. It
 * returns whether any state changed. Only in that case does onPostExecute, on the UI thread, tell
 * the list adapter to redraw. A cancelled task stops the walk early and skips the refresh.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask2 extends AsyncTask<Object, Void, Boolean> {
    /**
     * Not set by any constructor, so it must be assigned before execute(); doInBackground
     * dereferences it with no null check.
     */
    Audio108762 owner;
    
    @Override
    protected final Boolean doInBackground(Object... params) {
        boolean m = false;
        
        Playlist playlist = owner.playlist;
        AudioCacheService cacheService = owner.cacheService;
        // Without both a playlist and a cache service the loop is skipped and the task reports no
        // change.
        if (playlist != null && cacheService != null) {
            boolean cacheOnCellular     = AudioPrefs.isCacheOnCellularEnabled();
            boolean cacheInBackground   = AudioPrefs.isCacheInBackgroundEnabled();
            if (owner.audioService != null) {
                /* Bring the cache states in line with the player's playlist */
                boolean p = playlist.isSameAs(owner.audioService.getPlaylist());
                // The player's current item counts only when the player holds this same playlist;
                // otherwise an empty item is used, so no entry matches it.
                AudioItem i = p ? owner.audioService.getCurrentItem() : AudioItem.empty();
                for (int x = 0, l = playlist.size(); x < l && !isCancelled(); x++) {
                    AudioItem e = playlist.get(x);
                    if (e == null)
                        continue;
                    String  k = e.getKey();
                    boolean f = e.isSameItem(i);
                    if (cacheService.contains(k)) {
                        CacheItem s = cacheService.getItem(k);
                        if (s.isCached()) {
                            // A cached entry is dropped when cellular caching is off, or when its
                            // key is empty or null, or no file exists at cacheService.e(k).
                            if (!cacheOnCellular || !(k != null && k.length() > 0 && new File(cacheService.e(k)).exists())) {
                                cacheService.remove(k, false);
                                m = true;
                            }
                        }
                        CacheState state = s.getCacheState();
                        // Queued entries are re-enqueued only when background caching is on, the
                        // item is cacheable and its download is not complete.
                        if (cacheInBackground && state == CacheState.QUEUED) {
                            if (e.isCacheable() && !e.getDownloadInfo().isComplete())
                                cacheService.enqueue(e.getKey(), false, false);
                        } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                            // An entry marked playing or streaming that is not the player's
                            // current item, or belongs to a different playlist, is reset to
                            // STOPPED.
                            if (!p || !f) {
                                cacheService.setState(k, CacheState.STOPPED);
                                m = true;
                            }
                        }
                    }
                    // Example: with three entries where the second is the player's current item
                    // and the player is streaming, only the second is set to STREAMING and the
                    // result becomes true. A stopped player leaves its state untouched.
                    if (p && f) {
                        if (owner.audioService.isPlaying()) {
                            if (owner.audioService.isStreaming()) {
                                cacheService.setState(k, CacheState.STREAMING);
                                m = true;
                            } else {
                                cacheService.setState(k, CacheState.PLAYING);
                                m = true;
                            }
                        } else if (owner.audioService.isPaused()) {
                            cacheService.setState(k, CacheState.PAUSED);
                            m = true;
                        }
                    }
                }
            } else {
                /* No player service yet: only check the cached entries */
                for (int x = 0, l = playlist.size(); x < l && !isCancelled(); x++) {
                    AudioItem e = playlist.get(x);
                    if (e == null)
                        continue;
                    String k = e.getKey();
                    if (cacheService.contains(k)) {
                        CacheItem s = cacheService.getItem(k);
                        if (s.isCached()) {
                            if (!cacheOnCellular || !(k != null && k.length() > 0 && new File(cacheService.e(k)).exists())) {
                                cacheService.remove(k, false);
                                m = true;
                            }
                        }
                    }
                }
            }
        }
        
        return new Boolean(m);
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        Boolean changed = result;
        // Changes made by a cancelled run are not shown until a later refresh.
        if (isCancelled() || !changed.booleanValue())
            return;
        
        BaseAdapter a = (BaseAdapter) owner.getListAdapter();
        if (a != null) {
            a.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
