/*
 * Runs the same reconciliation as CacheRefreshTask5, bound to an Audio108769, off the UI thread.
 * Each playlist item present in the cache service is checked. Complete entries whose file check
 * fails lose their cached mark, queued entries still needing caching are re-queued, and playing or
 * streaming entries no longer current are stopped. With a matching bound player, the current item
 * takes the player's state. The list adapter is told to refresh only when the task finished
 * uncancelled and something changed.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask3 extends AsyncTask {
    /**
     * Set by the creator before execute; doInBackground reads it without checking for null.
     */
    Audio108769 activity;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        Playlist playlist = this.activity.playlist;
        AudioCacheService cacheService = this.activity.cacheService;
        // A missing playlist or cache service ends the task at once with a false result, so no
        // refresh follows.
        if (playlist == null || cacheService == null) {
            return new Boolean(false);
        }
        boolean cacheAhead = AudioPrefs.isCacheAhead();
        boolean cacheQueued = AudioPrefs.isCacheQueued();
        if (this.activity.audioService != null) {
            boolean matches = playlist.matches(this.activity.audioService.getPlaylist());
            // If the playlists differ, items are compared against AudioItem.empty() rather than
            // the player's current item.
            AudioItem empty = matches ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
            int count = playlist.size();
            // Cancellation is polled per item, so a cancelled task stops mid-list and keeps the
            // changes made so far.
            for (int i = 0; i < count && !isCancelled(); i++) {
                AudioItem item = playlist.getItem(i);
                if (item != null) {
                    String itemId = item.getId();
                    boolean shouldBePlaying = item.isSameAs(empty);
                    if (cacheService.contains(itemId)) {
                        CacheItem cacheItem = cacheService.get(itemId);
                        // The mark is kept only when cache-ahead is on, the id is non-empty and a
                        // File built from cacheService.e(itemId) exists. With an empty id, for
                        // instance, any complete entry is reset.
                        if (cacheItem.isComplete() && !(cacheAhead && itemId != null && itemId.length() > 0 && new File(cacheService.e(itemId)).exists())) {
                            cacheService.setCached(itemId, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // With the queue preference on, a queued entry is queued again only if the
                        // item needs caching and its cache info is incomplete; this does not count
                        // as a change.
                        if (cacheQueued && state == CacheState.QUEUED) {
                            if (item.needsCache() && !item.getCacheInfo().isComplete()) {
                                cacheService.queue(item.getId(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!matches || !shouldBePlaying)) {
                            // Covers a stale playing or streaming record: the player has another
                            // playlist, or this item is not the current one.
                            cacheService.setState(itemId, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // Only the current item of a matching playlist mirrors the player: STREAMING
                    // or PLAYING while playing, PAUSED when paused, otherwise untouched.
                    if (matches && shouldBePlaying) {
                        if (this.activity.audioService.isPlaying()) {
                            if (this.activity.audioService.isStreaming()) {
                                cacheService.setState(itemId, CacheState.STREAMING);
                                changed = true;
                            } else {
                                cacheService.setState(itemId, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (this.activity.audioService.isPaused()) {
                            cacheService.setState(itemId, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            // With no player bound, only cached marks are rechecked.
            int count2 = playlist.size();
            for (int i2 = 0; i2 < count2 && !isCancelled(); i2++) {
                AudioItem item2 = playlist.getItem(i2);
                if (item2 != null) {
                    String itemId2 = item2.getId();
                    if (cacheService.contains(itemId2)) {
                        CacheItem cacheItem2 = cacheService.get(itemId2);
                        if (cacheItem2.isComplete() && !(cacheAhead && itemId2 != null && itemId2.length() > 0 && new File(cacheService.e(itemId2)).exists())) {
                            cacheService.setCached(itemId2, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        // doInBackground returns a Boolean on every path, so the cast cannot fail.
        Boolean bool = (Boolean) result;
        // Even with changes, a cancelled task does not refresh; notifyDataSetChanged re-renders
        // the rows.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
