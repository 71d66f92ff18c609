/*
 * Background task for Audio108824 that checks each playlist item's entry in AudioCacheService. A
 * cached mark is dropped when caching is off or its file is gone. Queued entries start downloading
 * when auto-download is on, and playing, streaming or paused marks follow the item the audio
 * service is on. With no audio service, only the cached marks are checked. doInBackground reports
 * whether any entry changed, and onPostExecute then has the list adapter redraw.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class RefreshCacheTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Must be set before execute: doInBackground and onPostExecute dereference it with no null
     * check.
     */
    Audio108824 activity;

    // Brings the cache states of the playlist items in line with the player; returns whether anything changed.
    @Override
    protected final Boolean doInBackground(Void... params) {
        boolean changed;
        // The playlist and cache service are read once into locals, so reassigning the activity's
        // fields during the run does not affect it.
        Playlist playlist = this.activity.playlist;
        AudioCacheService cacheService = this.activity.cacheService;
        if (playlist != null && cacheService != null) {
            boolean cachingEnabled = AudioPrefs.isCachingEnabled();
            boolean autoDownload = AudioPrefs.isAutoDownloadEnabled();
            if (this.activity.audioService != null) {
                // The service's current item only counts when its playlist is this one; otherwise
                // current is AudioItem.empty().
                boolean samePlaylist = playlist.isSameAs(this.activity.audioService.getPlaylist());
                AudioItem current = samePlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = playlist.size();
                changed = false;

                // Cancellation is checked before each item, so a cancelled run stops partway and
                // returns what it changed so far.
                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    AudioItem item = playlist.get(i);
                    if (item != null) {
                        String url = item.getUrl();
                        boolean isCurrent = item.isSameAs(current);
                        if (cacheService.contains(url)) {
                            CacheItem cacheItem = cacheService.getItem(url);
                            // The cached mark is dropped when caching is disabled, when the URL is
                            // null or empty, or when no file exists at cacheService.e(url). For
                            // example, caching off with isCached true leads to setCached(url,
                            // false).
                            if (cacheItem.isCached() && !(cachingEnabled && url != null && url.length() > 0 && new File(cacheService.e(url)).exists())) {
                                cacheService.setCached(url, false);
                                changed = true;
                            }

                            CacheState state = cacheItem.getState();
                            // A queued entry starts caching only when the item is remote and its
                            // location is not local. This does not set changed.
                            if (autoDownload && state == CacheState.QUEUED) {
                                if (item.isRemote() && !item.getLocation().isLocal()) {
                                    cacheService.startCaching(item.getUrl(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                cacheService.setState(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }

                        // For the current item the mark follows the service: STREAMING or PLAYING
                        // while playing, PAUSED when paused, and unchanged in any other state.
                        // This runs even when the URL had no cache entry, and each setState sets
                        // changed, so a playing item always causes a redraw.
                        if (samePlaylist && isCurrent) {
                            if (this.activity.audioService.isPlaying()) {
                                if (this.activity.audioService.isStreaming()) {
                                    cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.activity.audioService.isPaused()) {
                                cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                int count = playlist.size();
                changed = false;

                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    AudioItem item = playlist.get(i);
                    if (item != null) {
                        String url = item.getUrl();
                        if (cacheService.contains(url)
                                && cacheService.getItem(url).isCached()
                                && !(cachingEnabled && url != null && url.length() > 0 && new File(cacheService.e(url)).exists())) {
                            cacheService.setCached(url, false);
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
    protected final void onPostExecute(Boolean result) {
        // The adapter is notified only when this run changed something and was not cancelled; a
        // null adapter skips the notification.
        if (!this.isCancelled() && result) {
            BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
