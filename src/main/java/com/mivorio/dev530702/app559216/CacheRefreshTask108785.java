package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Reconciles the cache entries for the screen's playlist with storage, network and playback state.
 * The result says whether anything changed. The constructor leaves audio unset, so it must be
 * assigned before execute.
 */
final class CacheRefreshTask108785 extends AsyncTask {
    Audio108785 audio;

    CacheRefreshTask108785() {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        boolean changed;
        // Without a playlist or a cache service nothing is checked, and the result is false.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            boolean storageAvailable = AudioPrefs.isStorageAvailable();
            boolean networkAvailable = AudioPrefs.isResumeCachingEnabled();
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist = this.audio.playlist.isSameAs(this.audio.audioService.getPlaylist());
                // When the service holds another playlist, the empty item is used so that no track
                // here matches as current.
                AudioItem currentItem = isCurrentPlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = this.audio.playlist.size();
                changed = false;
                // Checking isCancelled() on each pass lets cancel() stop the loop between tracks.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem trackItem = this.audio.playlist.get(i);
                    if (trackItem != null) {
                        String key = trackItem.getKey();
                        boolean isCurrent = trackItem.isSame(currentItem);
                        if (this.audio.cacheService.hasItem(key)) {
                            CacheItem cacheItem = this.audio.cacheService.getItem(key);
                            // A cached entry whose file can no longer be reached is marked as not cached
                            if (cacheItem.isCached() && !(storageAvailable && this.audio.cacheFileExists(key))) {
                                this.audio.cacheService.setCached(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // Queued entries are queued again only while caching resumes, and
                            // only for remote tracks whose download is not finished.
                            if (networkAvailable && state == CacheState.QUEUED) {
                                if (trackItem.isRemote() && !trackItem.getDownload().isFinished()) {
                                    this.audio.cacheService.queueDownload(trackItem.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                this.audio.cacheService.setState(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current track's state is then set from the live service. If the
                        // service is neither playing nor paused, the state is left as it is.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.cacheService.setState(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without the audio service, only cached entries whose files are unreachable are
                // corrected. Playback states are left alone.
                int count = this.audio.playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem trackItem = this.audio.playlist.get(i);
                    if (trackItem != null) {
                        String key = trackItem.getKey();
                        if (this.audio.cacheService.hasItem(key) && this.audio.cacheService.getItem(key).isCached() && !(storageAvailable && this.audio.cacheFileExists(key))) {
                            this.audio.cacheService.setCached(key, false);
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
    protected final void onPostExecute(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Runs on the UI thread. The adapter is refreshed only when the pass changed something and
        // was not cancelled.
        if (!isCancelled() && booleanValue) {
            BaseAdapter listAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
