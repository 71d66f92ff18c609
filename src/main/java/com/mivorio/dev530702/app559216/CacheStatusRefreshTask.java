/*
 * Walks an Audio108800 playlist on a background thread and brings each track's cache service entry
 * in line with the settings and with playback. doInBackground returns a Boolean that onPostExecute
 * reads to decide whether to redraw the list. With an audio service present it also corrects
 * playback states; without one it only drops pins.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheStatusRefreshTask extends AsyncTask {

    /**
     * No constructor sets this, so it must be assigned before execute. doInBackground dereferences
     * it at once.
     */
    Audio108800 audio;

    @Override
    protected final void onCancelled() {
        return;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // Set by every pin or state write but not by setQueued, so a queue change alone doesn't
        // redraw the list.
        boolean changed = false;
        Playlist playlist = this.audio.playlist;
        if (playlist != null) {
            AudioCacheService cacheService = this.audio.audioCacheService;
            if (cacheService != null) {
                boolean autoEnabled = AudioPrefs.isAutoEnabled();
                boolean keepQueued = AudioPrefs.isKeepQueued();
                boolean inPlaylist;
                AudioItem currentItem;
                int count;
                String key;
                int i;
                if (this.audio.audioService != null) {
                    // If the service plays another playlist, inPlaylist is false, so every PLAYING
                    // or STREAMING entry here becomes STOPPED and no state is written for a
                    // current item.
                    inPlaylist = playlist.isSameAs(this.audio.audioService.getPlaylist());
                    if (inPlaylist) {
                        currentItem = this.audio.audioService.getCurrentItem();
                    } else {
                        currentItem = AudioItem.empty();
                    }

                    count = playlist.size();
                    i = 0;

                    // Cancellation is checked before each item, so the loop can stop partway.
                    // Writes already made stay in the cache service.
                    while (i < count && !this.isCancelled()) {
                        AudioItem item = playlist.get(i);
                        if (item != null) {
                            key = item.getKey();
                            boolean isCurrent = item.matches(currentItem);
                            if (cacheService.contains(key)) {
                                CacheItem cacheItem = cacheService.get(key);
                                // A pin is dropped when auto mode is off, or when the key is null
                                // or empty, or when the File built from cacheService.e(key)
                                // doesn't exist. For example, autoEnabled true with an existing
                                // file keeps the pin.
                                if (cacheItem.isPinned() && (!autoEnabled || !(key != null && key.length() > 0 && new File(cacheService.e(key)).exists()))) {
                                    cacheService.setPinned(key, false);
                                    changed = true;
                                }

                                CacheState state = cacheItem.getState();
                                // With keepQueued set, a QUEUED entry is unqueued when its item is
                                // cacheable but its source isn't cached yet.
                                if (keepQueued && state == CacheState.QUEUED) {
                                    if (item.isCacheable() && !item.getSource().isCached()) {
                                        cacheService.setQueued(item.getKey(), false, false);
                                    }
                                } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                    // PLAYING or STREAMING is kept only for the service's current
                                    // item in this same playlist.
                                    if (!inPlaylist || !isCurrent) {
                                        cacheService.setState(key, CacheState.STOPPED);
                                        changed = true;
                                    }
                                }
                            }

                            // This runs whether or not contains returned true. A playing service
                            // writes STREAMING or PLAYING, a paused one writes PAUSED, and any
                            // other state writes nothing.
                            if (inPlaylist && isCurrent) {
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

                        ++i;
                    }
                } else {
                    // There's no playback to compare against here, so only the pin check runs.
                    count = playlist.size();
                    i = 0;

                    while (i < count && !this.isCancelled()) {
                        AudioItem item = playlist.get(i);
                        if (item != null) {
                            key = item.getKey();
                            if (cacheService.contains(key)) {
                                CacheItem cacheItem = cacheService.get(key);
                                if (cacheItem.isPinned() && (!autoEnabled || !(key != null && key.length() > 0 && new File(cacheService.e(key)).exists()))) {
                                    cacheService.setPinned(key, false);
                                    changed = true;
                                }
                            }
                        }

                        ++i;
                    }
                }

                return new Boolean(changed);
            }
        }


        // Reached when the playlist or the cache service is null.
        return new Boolean(false);
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean changed = ((Boolean) result).booleanValue();
        // The adapter is touched here because onPostExecute runs on the UI thread, unlike
        // doInBackground.
        if (!this.isCancelled() && changed) {
            final BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
