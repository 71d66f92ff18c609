/*
 * Walks every track of the shared playlist on a background thread and brings its cache entry in
 * line with the file system and the playback service, returning whether any entry changed. With a
 * bound audio service it also queues pending downloads again, stops entries that are no longer the
 * current track, and marks the current track as streaming, playing or paused. Without the service
 * it only clears cached flags whose files are gone. Back on the main thread, onPostExecute
 * refreshes the list adapter only when something changed and the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask108785 extends AsyncTask {
    /**
     * The constructor leaves this null, so it must be assigned before execute; doInBackground
     * dereferences it with no check.
     */
    Audio108785 audio;

    CacheRefreshTask108785() {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        boolean changed;
        Playlist playlist = this.audio.playlist;
        AudioCacheService cacheService = this.audio.cacheService;
        if (playlist != null && cacheService != null) {
            // Both flags are read once per run, so a change during the loop is only seen on the
            // next run.
            boolean storageAvailable = AudioPrefs.isStorageAvailable();
            boolean networkAvailable = AudioPrefs.isResumeCachingEnabled();
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist = playlist.isSameAs(this.audio.audioService.getPlaylist());
                // When this is not the service's playlist, the comparison item is
                // AudioItem.empty(); the later current-track checks also require
                // isCurrentPlaylist.
                AudioItem currentItem = isCurrentPlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                changed = false;
                // isCancelled() is checked before each track, so a cancelled run stops early but
                // keeps the changes it already made.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem trackItem = playlist.get(i);
                    if (trackItem != null) {
                        String key = trackItem.getKey();
                        boolean isCurrent = trackItem.isSame(currentItem);
                        if (cacheService.hasItem(key)) {
                            CacheItem cacheItem = cacheService.getItem(key);
                            // A cached entry whose file can no longer be reached is marked as not cached
                            if (cacheItem.isCached() && !(storageAvailable && key != null && key.length() > 0 && new File(cacheService.getCachedPath(key)).exists())) {
                                cacheService.setCached(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // Queued entries are queued again only while caching resumes, and
                            // only for remote tracks whose download is not finished.
                            if (networkAvailable && state == CacheState.QUEUED) {
                                if (trackItem.isRemote() && !trackItem.getDownload().isFinished()) {
                                    cacheService.queueDownload(trackItem.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                cacheService.setState(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs even when the cache has no entry for the key. When the service
                        // is neither playing nor paused, the current track's state is left as it
                        // was.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    cacheService.setState(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    cacheService.setState(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                cacheService.setState(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                int count = playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem trackItem = playlist.get(i);
                    if (trackItem != null) {
                        String key = trackItem.getKey();
                        if (cacheService.hasItem(key) && cacheService.getItem(key).isCached() && !(storageAvailable && key != null && key.length() > 0 && new File(cacheService.getCachedPath(key)).exists())) {
                            cacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            changed = false;
        }
        // The boxed flag is unboxed in onPostExecute.
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // A cancelled run never notifies the adapter, even if it changed entries.
        if (!isCancelled() && booleanValue) {
            BaseAdapter listAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
