/*
 * Brings each cache entry for the activity's playlist in line with the audio service in the
 * background, then redraws the list if anything changed. doInBackground reads playlist,
 * cacheService and audioService from the shared activity and returns a Boolean, which
 * onPostExecute uses on the UI thread.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class PlaylistCacheTask extends AsyncTask {
    /**
     * No constructor sets this. It has to be assigned before execute, because doInBackground
     * dereferences it at once.
     */
    Audio108795 audio;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed;
        Playlist playlist = this.audio.playlist;
        AudioCacheService cacheService = this.audio.cacheService;
        // With no playlist or no cache service, nothing is visited and false is returned.
        if (playlist != null && cacheService != null) {
            boolean autoCache = AudioPrefs.isAutoCache();
            boolean offlineMode = AudioPrefs.isOfflineMode();
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist = playlist.matches(this.audio.audioService.getPlaylist());
                AudioItem currentItem = isCurrentPlaylist ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                changed = false;
                // isCancelled is checked before each item, so cancelling stops the walk early.
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = playlist.getItem(i);
                    if (item != null) {
                        String id = item.getId();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if (cacheService.hasEntry(id)) {
                            CacheItem entry = cacheService.getEntry(id);
                            // Stale entries are unpinned unless the track is kept while auto caching
                            if (entry.isStale() && !(autoCache && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
                                cacheService.setPinned(id, false);
                                changed = true;
                            }
                            // An entry marked PLAYING or STREAMING that is not the current item of
                            // the playing list becomes STOPPED. In offline mode a QUEUED entry
                            // takes the unpin branch instead.
                            CacheState state = entry.getState();
                            if (offlineMode && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getCacheInfo().isComplete()) {
                                    cacheService.setPinned(item.getId(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                cacheService.setState(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state is written even when it has no cache entry. For
                        // example, playing while streaming gives STREAMING, paused gives PAUSED,
                        // and anything else leaves it unchanged.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    cacheService.setState(id, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    cacheService.setState(id, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                cacheService.setState(id, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without an audio service only the stale-entry pass runs, using the same keep
                // rule.
                int count = playlist.size();
                changed = false;
                for (int i = 0; i < count && !isCancelled(); i++) {
                    AudioItem item = playlist.getItem(i);
                    if (item != null) {
                        String id = item.getId();
                        if (cacheService.hasEntry(id) && cacheService.getEntry(id).isStale() && !(autoCache && id != null && id.length() > 0 && new File(cacheService.e(id)).exists())) {
                            cacheService.setPinned(id, false);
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
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // The adapter is notified only when the task was not cancelled and some entry changed.
        if (!isCancelled() && changed) {
            BaseAdapter listAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
