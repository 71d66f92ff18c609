package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Brings the cache entries of the playlist in line with the preferences and the player state, off
 * the UI thread. audio must be assigned before execute, because the constructor leaves it null.
 */
final class CacheSyncTask108773 extends AsyncTask {
    Audio108773 audio;

    CacheSyncTask108773() {
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        boolean changed;
        // Without a playlist or a cache service, nothing is touched and the result is false.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            boolean cacheEnabled = AudioPrefs.isCacheEnabled();
            boolean queueEnabled = AudioPrefs.isQueueEnabled();
            if (this.audio.service != null) {
                // If the service plays some other playlist, an empty current item is used, so no
                // entry counts as current.
                boolean samePlaylist = this.audio.playlist.contains(this.audio.service.getPlaylist());
                AudioItem currentItem = samePlaylist ? this.audio.service.getCurrentItem() : AudioItem.empty();
                int size = this.audio.playlist.size();
                changed = false;
                // isCancelled is checked per item, so a cancel stops the scan part way through.
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem audioItem = this.audio.playlist.get(i);
                    if (audioItem != null) {
                        String key = audioItem.getKey();
                        boolean isCurrent = audioItem.matches(currentItem);
                        if (this.audio.cacheService.contains(key)) {
                            CacheItem item = this.audio.cacheService.getItem(key);
                            // drop cached files that are no longer meant to be kept
                            if (item.isDownloaded() && !(cacheEnabled && Audio108773.access$3400(this.audio, key))) {
                                this.audio.cacheService.setCached(key, false);
                                changed = true;
                            }
                            CacheState state = item.getState();
                            // Queued entries stay queued. A local item whose source is disabled is
                            // taken out of the cache, which does not count as a change.
                            if (queueEnabled && state == CacheState.QUEUED) {
                                if (audioItem.isLocal() && !audioItem.getSource().isEnabled()) {
                                    this.audio.cacheService.setCached(audioItem.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                this.audio.cacheService.setState(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state is rewritten from the service. A stopped
                        // current item keeps its state.
                        if (samePlaylist && isCurrent) {
                            if (this.audio.service.isPlaying()) {
                                if (this.audio.service.isStreaming()) {
                                    this.audio.cacheService.setState(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.cacheService.setState(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.service.isPaused()) {
                                this.audio.cacheService.setState(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no player service, only the rule that drops cached files no longer meant to
                // be kept applies.
                int size = this.audio.playlist.size();
                changed = false;
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem audioItem = this.audio.playlist.get(i);
                    if (audioItem != null) {
                        String key = audioItem.getKey();
                        if (this.audio.cacheService.contains(key) && this.audio.cacheService.getItem(key).isDownloaded() && !(cacheEnabled && Audio108773.access$3400(this.audio, key))) {
                            this.audio.cacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (this.audio.playlist != null) {
                AudioCacheService cacheService = this.audio.cacheService;
            }
            changed = false;
        }
        // true only if some entry changed, so the list is redrawn only when needed.
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // A cancelled run's result is ignored even if entries were already changed.
        if (!isCancelled() && changed.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
