package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings each playlist item's cache entry in line with the player. It unpins
 * stale entries and marks which item is playing, streaming or paused, and its result tells the UI
 * thread whether the list needs redrawing.
 */
final class PlaylistCacheTask extends AsyncTask {
    Audio108795 audio;

    /**
     * Returns true only if a pin or a state was changed. Null items are skipped, and the loop
     * stops early once the task is cancelled.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        // If either the playlist or the cache service is missing, nothing is touched and false is
        // returned.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            boolean autoCache = AudioPrefs.isAutoCache();
            boolean offlineMode = AudioPrefs.isOfflineMode();
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist = this.audio.playlist.matches(this.audio.audioService.getPlaylist());
                // When the service plays another playlist, items are compared with an empty item
                // instead; isCurrent only takes effect together with isCurrentPlaylist.
                AudioItem currentItem = isCurrentPlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = this.audio.playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        String id = item.getId();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if (this.audio.cacheService.hasEntry(id)) {
                            CacheItem entry = this.audio.cacheService.getEntry(id);
                            // Stale entries are unpinned unless the track is kept while auto caching
                            if (entry.isStale() && !(autoCache && this.audio.isKeptTrack(id))) {
                                this.audio.cacheService.setPinned(id, false);
                                changed = true;
                            }
                            CacheState state = entry.getState();
                            // In offline mode, a queued entry whose cacheable item is not complete
                            // is unpinned through the three-argument setPinned. This path never
                            // sets changed, so on its own it does not refresh the list.
                            if (offlineMode && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getCacheInfo().isComplete()) {
                                    this.audio.cacheService.setPinned(item.getId(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                // Only the current item may stay playing or streaming; any other
                                // entry left in those states is reset to STOPPED.
                                this.audio.cacheService.setState(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item becomes STREAMING or PLAYING while the service plays
                        // and PAUSED while it is paused. In any other player state its entry is
                        // left as it is.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(id, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.cacheService.setState(id, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(id, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without a player, only stale entries are handled and play states are left
                // untouched.
                int count = this.audio.playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        String id = item.getId();
                        if (this.audio.cacheService.hasEntry(id) && this.audio.cacheService.getEntry(id).isStale() && !(autoCache && this.audio.isKeptTrack(id))) {
                            this.audio.cacheService.setPinned(id, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (this.audio.playlist != null) {
                AudioCacheService service = this.audio.cacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    /**
     * Runs on the UI thread. The adapter is notified only when the pass changed something and was
     * not cancelled, and a missing adapter is ignored.
     */
    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        if (!isCancelled() && changed) {
            BaseAdapter listAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
