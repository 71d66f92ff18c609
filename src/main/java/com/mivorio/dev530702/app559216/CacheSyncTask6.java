/*
 * Background pass that brings the cache service's entries into line with the activity's playlist
 * and playback state, and reports whether anything changed. doInBackground walks every playlist
 * item and drops cached entries whose file is missing, or all cached entries when caching is off.
 * When a playback service exists, it also corrects playing, streaming and paused states so only
 * the current item holds them. onPostExecute refreshes the list adapter only if something changed
 * and the task was not cancelled. The activity field must be set before the task runs.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask6 extends AsyncTask {

	Audio108788 activity;

	@Override
	protected final void onPostExecute(Object obj) {
		boolean update = ((Boolean)obj).booleanValue();
		// Refresh on UI thread if needed
		if (!this.isCancelled() && update) {
			Audio108788 activity = this.activity;
			BaseAdapter listAdapter = (BaseAdapter)activity.getListAdapter();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(Object[] obj) {
		boolean update = false;
		Audio108788 activity = this.activity;
		Playlist playlist = activity.playlist;
		AudioCacheService audioCacheService = activity.cacheService;
		// Without both a playlist and a cache service there is nothing to check, so no change is
		// reported.
		if (playlist == null || audioCacheService == null) {
			return new Boolean(update);
		}

		boolean enabled = AudioPrefs.isCacheEnabled();
        boolean sequential = AudioPrefs.isSequential();
		AudioItem listItem;
		if (activity.audioService != null) {
			// The service's current item counts only when it plays the same playlist; otherwise
			// items are compared with AudioItem.empty().
			boolean isCurrItemValid = playlist.matches(activity.audioService.getPlaylist());
			AudioItem currItem = isCurrItemValid ? activity.audioService.getCurrentItem() : AudioItem.empty();
			int count = playlist.size();
			// Checking for cancellation on each step lets a cancelled task stop part way through
			// the list.
			for (int i = 0; ((i < count) && !this.isCancelled()); i++) {
				listItem = playlist.getItem(i);
				if (listItem != null) {
					String id = listItem.getId();
					boolean compare = listItem.isSameAs(currItem);

					if (audioCacheService.contains(id)) {
						CacheItem cacheItem = audioCacheService.getItem(id);
						if (cacheItem.isCached()) {
                            // A cached entry is removed when caching is disabled, when its id is
                            // null or empty, or when no file exists for it.
                            if (!enabled || !(id != null && id.length() > 0 && new File(audioCacheService.e(id)).exists())) {
                                audioCacheService.remove(id, false);
                                update = true;
                            }
						}
						CacheState state = cacheItem.getState();
                        // In sequential mode, a queued item that is cacheable but whose source is
                        // unavailable is cancelled.
                        if (sequential && state == CacheState.QUEUED) {
                            if (listItem.isCacheable() && !listItem.getSource().isAvailable()) {
                                audioCacheService.cancel(listItem.getId(), false, false);
                            }
                        } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                            // A playing or streaming state is reset to STOPPED on any item that is
                            // not the service's current one.
                            if (!isCurrItemValid || !compare) {
                                audioCacheService.setState(id, CacheState.STOPPED);
                                update = true;
                            }
                        }
                    }

					// The current item's state is then set from the service: STREAMING or PLAYING
					// while playing, PAUSED while paused.
					if (isCurrItemValid && compare) {
						if (activity.audioService.isPlaying()) {
							if (activity.audioService.isStreaming()) {
								audioCacheService.setState(id, CacheState.STREAMING);
								update = true;
							} else {
								audioCacheService.setState(id, CacheState.PLAYING);
								update = true;
							}
						} else if (activity.audioService.isPaused()) {
							audioCacheService.setState(id, CacheState.PAUSED);
							update = true;
						}
					}
				}
			}
		} else {
			// Without a playback service only the missing-file cleanup runs; states are left
			// alone.
			int count = playlist.size();
			for (int i = 0; ((i < count) && !this.isCancelled()); i++) {
				listItem = playlist.getItem(i);
				if (listItem != null) {
					String id = listItem.getId();
					if (audioCacheService.contains(id)) {
						CacheItem cacheItem = audioCacheService.getItem(id);
						if (cacheItem.isCached()) {
                            if (!enabled || !(id != null && id.length() > 0 && new File(audioCacheService.e(id)).exists())) {
                                audioCacheService.remove(id, false);
                                update = true;
                            }
						}
					}
				}
			}
		}
		return new Boolean(update);
	}
}
