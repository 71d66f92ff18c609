/*
 * Brings the cache service's records for the activity's playlist in line with the keep-cache
 * policy and the player state, off the UI thread. doInBackground returns whether any record
 * changed. onPostExecute refreshes the list adapter only if something changed and the task was not
 * cancelled. Without an audio service, the task only clears cached flags that are not kept. With
 * one, it also starts queued downloads, stops stale playing entries and marks the current item's
 * state. The activity field must be assigned before the task runs.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask10 extends AsyncTask {

    @Override
    protected final Object doInBackground(Object aobj[]) {
        boolean changed;
        Playlist playlist = activity.playlist;
        AudioCacheService cacheService = activity.cacheService;
        // With either missing, the result is false, so onPostExecute leaves the list alone.
        if (playlist == null || cacheService == null) {
            if (playlist != null) {
                @SuppressWarnings("unused")
                AudioCacheService service = cacheService;
            }
            return new Boolean(false);
        }

        changed = false;
        boolean keepPolicy = AudioPrefs.isKeepCacheEnabled();
        boolean keepRecentPolicy = AudioPrefs.isAutoCacheEnabled();
        
        if (activity.audioService != null) {
            Playlist playQ = activity.audioService.getPlaylist();
            boolean playing = playlist.isSamePlaylist(playQ);
            // The current item is fetched only when the service plays this same playlist.
            // isCurrent matters only when combined with playing, so its value for
            // AudioItem.empty() is never decisive.
            AudioItem current = playing ? activity.audioService.getCurrentItem() : AudioItem.empty();
            int size = playlist.size();
            for (int i = 0; i < size && !isCancelled(); i++) {
                AudioItem item = playlist.getItem(i);
                if (item == null) continue;
                String code = item.getId();
                boolean isCurrent = item.isSameAs(current);
                if (cacheService.contains(code)) {
                    CacheItem state = cacheService.get(code);
                    // A cached flag survives only if keep-cache is on, the id is non-empty, and
                    // the file at cacheService.e(code) exists. For example, with keep-cache off,
                    // every cached flag met is cleared.
                    if (state.isCached() && !(keepPolicy && code != null && code.length() > 0 && new File(cacheService.e(code)).exists())) {
                        cacheService.setCached(code, false);
                        changed = true;
                    }
                    CacheState cs = state.getState();
                    if (keepRecentPolicy && cs == CacheState.QUEUED) {
                        if (item.isDownloadable() && !item.getSource().isLocal()) {
                            cacheService.startCaching(item.getId(), false, false);
                        }
                    } else if (cs == CacheState.PLAYING || cs == CacheState.STREAMING) {
                        // A playing or streaming entry is stopped unless it is the current item of
                        // the playlist the service is playing.
                        if (!playing || !isCurrent) {
                            cacheService.setState(code, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                }
                // Update current item state
                if (playing && isCurrent) {
                    if (activity.audioService.isPlaying()) {
                        if (activity.audioService.isStreaming()) {
                            cacheService.setState(code, CacheState.STREAMING);
                            changed = true;
                        } else {
                            cacheService.setState(code, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (activity.audioService.isPaused()) {
                        cacheService.setState(code, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
        } else {
            int size = playlist.size();
            for (int i = 0; i < size && !isCancelled(); i++) {
                AudioItem item = playlist.getItem(i);
                if (item == null) continue;
                String code = item.getId();
                if (!cacheService.contains(code)) continue;
                CacheItem state = cacheService.get(code);
                if (state.isCached()) {
                    boolean keep = keepPolicy && code != null && code.length() > 0 && new File(cacheService.e(code)).exists();
                    if (!keep) {
                        cacheService.setCached(code, false);
                        changed = true;
                    }
                }
            }
        }
        		
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean changed = (Boolean) obj;
        if (!isCancelled() && changed.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }

    Audio108791 activity;
}
