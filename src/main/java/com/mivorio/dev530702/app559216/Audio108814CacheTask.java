/*
 * Reconciles the cache service's per-track entries with the playlist and playback state on a
 * background thread, then refreshes the list adapter on the UI thread if anything changed.
 * doInBackground reads audio.playlist, audio.cacheService and audio.audioService and walks every
 * playlist item. For each one it clears stale cached flags, starts queued background buffering and
 * sets the PLAYING, STREAMING, PAUSED or STOPPED state. It returns a Boolean that onPostExecute
 * checks. The audio field must be set before execute, because the no-argument constructor leaves
 * it null.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class Audio108814CacheTask extends AsyncTask {
    Audio108814 audio;

    Audio108814CacheTask() {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Set whenever a cache entry changes, so the adapter is redrawn only when needed.
        boolean updatedUI = false;
        Playlist playlist = this.audio.playlist;
        AudioCacheService cacheService = this.audio.cacheService;
        // With no playlist or no cache service, nothing is checked and false is returned.
        if (playlist == null || cacheService == null) {
        } else {
            boolean wifiOnly = AudioPrefs.isWifiOnly();
            boolean bufferInBackground = AudioPrefs.isBufferInBackground();
            // Without a bound audio service, only the stale-cache check in the else branch runs.
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist = playlist.isSameAs(this.audio.audioService.getPlaylist());
                // equalsCurrent matters only when isCurrentPlaylist is true, so the empty item
                // never decides an outcome.
                AudioItem audioItem = isCurrentPlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int length = playlist.size();
                int i = 0;
                while (i < length) {
                    // Cancellation is checked once per item, so a cancelled task stops at the next
                    // item.
                    if (!isCancelled()) {
                        AudioItem item = playlist.get(i);
                        if (item != null) {
                            String path = item.getPath();
                            boolean equalsCurrent = item.isSameTrack(audioItem);
                            if (cacheService.contains(path)) {
                                CacheItem cacheItem = cacheService.get(path);
                                // A cached entry is marked uncached unless wifiOnly is on, the
                                // path is non-empty and a file exists at the location built from
                                // it by cacheService.e.
                                if (cacheItem.isCached() && (!wifiOnly || !(path != null && path.length() > 0 && new File(cacheService.e(path)).exists()))) {
                                    cacheService.setCached(path, false);
                                    updatedUI = true;
                                }
                                CacheState cacheState = cacheItem.getState();
                                // Queued entries start caching only when background buffering is
                                // on, the item is cacheable and its source is not local.
                                if (bufferInBackground && cacheState == CacheState.QUEUED) {
                                    if (item.isCacheable() && !item.getSource().isLocal()) {
                                        cacheService.startCaching(item.getPath(), false, false);
                                    }
                                } else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!isCurrentPlaylist || !equalsCurrent)) {
                                    cacheService.setState(path, CacheState.STOPPED);
                                    updatedUI = true;
                                }
                            }
                            // The current track gets its state even without a cache entry. Not
                            // playing and paused gives PAUSED, playing and streaming gives
                            // STREAMING, and playing otherwise gives PLAYING. Not playing and not
                            // paused leaves it unchanged.
                            if (isCurrentPlaylist && equalsCurrent) {
                                if (!this.audio.audioService.isPlaying()) {
                                    if (this.audio.audioService.isPaused()) {
                                        cacheService.setState(path, CacheState.PAUSED);
                                        updatedUI = true;
                                    }
                                } else if (this.audio.audioService.isStreaming()) {
                                    cacheService.setState(path, CacheState.STREAMING);
                                    updatedUI = true;
                                } else {
                                    cacheService.setState(path, CacheState.PLAYING);
                                    updatedUI = true;
                                }
                            }
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            } else {
                // Same stale-cache check as above, with no playback state to apply.
                int length2 = playlist.size();
                for (int i2 = 0; i2 < length2; i2++) {
                    if (!isCancelled()) {
                        AudioItem item2 = playlist.get(i2);
                        if (item2 != null) {
                            String path2 = item2.getPath();
                            if (cacheService.contains(path2)) {
                                if (cacheService.get(path2).isCached() && (!wifiOnly || !(path2 != null && path2.length() > 0 && new File(cacheService.e(path2)).exists()))) {
                                    cacheService.setCached(path2, false);
                                    updatedUI = true;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return new Boolean(updatedUI);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Skipped after cancellation or when nothing changed; the adapter may also be null.
        if (!isCancelled() && ((Boolean) result).booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
