/*
 * Runs in the background to bring cache entries in line with the playlist and player, and reports
 * whether any entry changed. It walks each playlist item. Downloaded entries are unmarked when
 * caching is off or their file is gone, and stale playing or streaming states are set to stopped.
 * With a bound player, the current item's state is set from the player. onPostExecute refreshes
 * the list adapter only when the background pass reported a change and the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask108773 extends AsyncTask {
    /**
     * Must be assigned before execute(), since doInBackground and onPostExecute dereference it
     * without a check.
     */
    Audio108773 audio;

    CacheSyncTask108773() {
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        boolean changed;
        // Playlist and cache service are read once into locals, so the loop keeps using these
        // objects even if the activity's fields are replaced meanwhile.
        Playlist playlist = this.audio.playlist;
        AudioCacheService audioCacheService = this.audio.cacheService;
        if (playlist != null && audioCacheService != null) {
            boolean cacheEnabled = AudioPrefs.isCacheEnabled();
            boolean queueEnabled = AudioPrefs.isQueueEnabled();
            if (this.audio.service != null) {
                boolean samePlaylist = playlist.isSameAs(this.audio.service.getPlaylist());
                // When the player holds a different playlist, AudioItem.empty() stands in for the
                // current item; isCurrent is only acted on together with samePlaylist.
                AudioItem currentItem = samePlaylist ? this.audio.service.getCurrentItem() : AudioItem.empty();
                int size = playlist.size();
                changed = false;
                // The loop checks isCancelled on every pass, so cancel(true) stops the walk at the
                // next item.
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem audioItem = playlist.get(i);
                    if (audioItem != null) {
                        String key = audioItem.getKey();
                        boolean isCurrent = audioItem.matches(currentItem);
                        if (audioCacheService.contains(key)) {
                            // An entry stays marked only if caching is on, the key is non-empty
                            // and the file at e(key) exists. Example: with caching on and the file
                            // deleted, setCached(key, false) runs and changed becomes true.
                            CacheItem item = audioCacheService.getItem(key);
                            // drop cached files that are no longer meant to be kept
                            if (item.isDownloaded() && !(cacheEnabled && key != null && key.length() > 0 && new File(audioCacheService.e(key)).exists())) {
                                audioCacheService.setCached(key, false);
                                changed = true;
                            }
                            CacheState state = item.getState();
                            // A queued item from a disabled local source is unmarked via the
                            // three-argument setCached, which does not set changed.
                            if (queueEnabled && state == CacheState.QUEUED) {
                                if (audioItem.isLocal() && !audioItem.getSource().isEnabled()) {
                                    audioCacheService.setCached(audioItem.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                audioCacheService.setState(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state is set even when the cache has no entry for its
                        // key. Streaming takes precedence over playing, and a player that is
                        // neither playing nor paused leaves the state untouched.
                        if (samePlaylist && isCurrent) {
                            if (this.audio.service.isPlaying()) {
                                if (this.audio.service.isStreaming()) {
                                    audioCacheService.setState(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    audioCacheService.setState(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.service.isPaused()) {
                                audioCacheService.setState(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without a playback service only the downloaded-file check runs; states are not
                // touched.
                int size = playlist.size();
                changed = false;
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem audioItem = playlist.get(i);
                    if (audioItem != null) {
                        String key = audioItem.getKey();
                        if (audioCacheService.contains(key) && audioCacheService.getItem(key).isDownloaded() && !(cacheEnabled && key != null && key.length() > 0 && new File(audioCacheService.e(key)).exists())) {
                            audioCacheService.setCached(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // A cancelled task or an unchanged result skips the refresh.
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
