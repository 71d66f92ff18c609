/*
 * Runs in the background over the activity's playlist and brings each item's entry in the cache
 * service in line with the current settings and the player. Items whose cached copy may no longer
 * be kept lose their cached flag. When the player service is bound, queued remote items may also
 * be re-queued, playing or streaming marks left on other items become stopped, and the loaded
 * current item gets its live state. The pass returns whether anything changed, and onPostExecute,
 * back on the UI thread, then refreshes the list adapter.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

/**
 * Background task that syncs the cache states of the playlist items and
 * refreshes the list when any of them changed.
 */
final class CacheStateRefreshTask extends AsyncTask {

    /**
     * Read without a null check in both callbacks, so it has to be assigned before the task is
     * executed.
     */
    Audio108821 owner;

    @Override
    protected final Object doInBackground(final Object[] args) {
        boolean result = false;

        final Playlist playlist = owner.playlist;
        final AudioCacheService cacheService = owner.cacheService;
        // Guard: no playlist or cache service, nothing to do
        if (playlist == null || cacheService == null) {
            return Boolean.valueOf(result);
        }

        // Both settings are read once per pass, so a change made while the loop runs takes effect
        // on the next pass.
        final boolean autoCacheEnabled = CacheSettings.isAutoCacheEnabled();
        final boolean keepQueuedEnabled = CacheSettings.isKeepQueuedEnabled();

        if (owner.service != null) {
            // Service-bound path: track play states and evaluate cache policies
            final boolean isPlaylistLoaded = playlist.matches(owner.service.getPlaylist());
            // The service's current item is only consulted when this playlist is the one loaded;
            // otherwise AudioItem.empty() is compared against each row instead.
            final AudioItem currentItem = isPlaylistLoaded
                    ? owner.service.getCurrentItem()
                    : AudioItem.empty();
            final int count = playlist.size();

            // The cancel check lets a cancelled task stop between items; entries already updated
            // keep their new state.
            for (int i = 0; i < count && !isCancelled(); ++i) {
                AudioItem item = playlist.get(i);
                if (item != null) {
                    String id = item.getId();
                    boolean matchesCurrent = item.isSameAs(currentItem);

                    // Drop cached copies that should no longer be kept
                    if (cacheService.contains(id)) {
                        CacheItem cached = cacheService.get(id);
                        boolean evict = false;

                        if (cached.isCached()) {
                            // The cached flag stays only if auto-caching is on, the id is
                            // non-empty and a File built from cacheService.e(id) exists; a null or
                            // empty id always clears it.
                            boolean autoCacheable = autoCacheEnabled && id != null && id.length() > 0 && new File(cacheService.e(id)).exists();
                            if (!autoCacheable) {
                                cacheService.setCached(id, false);
                                evict = true;
                            }
                        }

                        // Reset stuck playback/streaming states for non-current tracks
                        CacheState state = cached.getState();
                        // Re-queuing never sets evict, so a queued entry alone does not cause a
                        // list refresh.
                        if (keepQueuedEnabled && state == CacheState.QUEUED) {
                            // Re-queue cacheable tracks that are not local
                            if (item.isCacheable() && !item.getLocation().isLocal()) {
                                cacheService.enqueue(item.getId(), false, false);
                            }
                        } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                            // For example, an entry left PLAYING after the service switched to
                            // another playlist becomes STOPPED, because isPlaylistLoaded is false.
                            if (!isPlaylistLoaded || !matchesCurrent) {
                                cacheService.setState(id, CacheState.STOPPED);
                                evict = true;
                            }
                        }

                        result |= evict;
                    }

                    // Update display state for the currently loaded playlist track
                    if (isPlaylistLoaded && matchesCurrent) {
                        if (owner.service.isPlaying()) {
                            if (owner.service.isStreaming()) {
                                cacheService.setState(id, CacheState.STREAMING);
                                result = true;
                            } else {
                                cacheService.setState(id, CacheState.PLAYING);
                                result = true;
                            }
                        } else if (owner.service.isPaused()) {
                            cacheService.setState(id, CacheState.PAUSED);
                            result = true;
                        }
                    }
                }
            }
        } else {
            // Service-unbound path: only perform cache eviction
            final int count = playlist.size();

            // Without the player service there is no current item to compare against, so only the
            // cached-flag check runs.
            for (int i = 0; i < count && !isCancelled(); ++i) {
                AudioItem item = playlist.get(i);
                if (item != null) {
                    String id = item.getId();

                    if (cacheService.contains(id)) {
                        CacheItem cached = cacheService.get(id);
                        boolean evict = false;

                        if (cached.isCached()) {
                            boolean autoCacheable = autoCacheEnabled && id != null && id.length() > 0 && new File(cacheService.e(id)).exists();
                            if (!autoCacheable) {
                                cacheService.setCached(id, false);
                                evict = true;
                            }
                        }

                        result |= evict;
                    }
                }
            }
        }

        return new Boolean(result);
    }

    @Override
    protected final void onCancelled() {
        // No cleanup needed
    }

    @Override
    protected final void onPostExecute(final Object data) {
        Boolean changed = (Boolean) data;
        // Runs on the UI thread; a cancelled task skips the refresh even if items changed before
        // the cancel.
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
