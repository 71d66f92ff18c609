/*
 * Background task that reconciles each playlist track's cache entry with the files on disk and
 * with the audio service's playback state. doInBackground walks the playlist, stopping early if
 * cancelled, and reports whether any entry was changed. onPostExecute then refreshes the list
 * adapter, but only if something changed and the task was not cancelled. The player field must be
 * set before the task is executed.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask7 extends AsyncTask {
	/**
	 * Assigned by the creator before execute; doInBackground reads it immediately and throws if it
	 * is null.
	 */
	Audio108794 player;

	@Override
	protected final Object doInBackground(Object[] objects) {
		boolean changed;
		Playlist playlist = player.playlist;
		AudioCacheService audioCacheService = player.cacheService;
		// Without a playlist or cache service the task reports no change, and the adapter is not
		// refreshed.
		if (playlist != null && audioCacheService != null) {
			// Sync the cached state of each track with the player state
			boolean cacheEnabled = AudioPrefs.isCacheEnabled();
			boolean waitForPlayer = AudioPrefs.isAutoCacheEnabled();

			if (player.audioService != null) {
				// The current item only counts when the service holds this same playlist;
				// otherwise a placeholder empty item stands in.
				boolean instancesOfCurrentPlaylistIncluded = playlist.isSameAs(player.audioService.getPlaylist());
				AudioItem currentItem = (instancesOfCurrentPlaylistIncluded) ? player.audioService.getCurrentItem() : AudioItem.empty();
				int count = playlist.size();

				changed = false;
				// The loop is checked against cancellation on every track, so a cancelled task
				// stops partway and keeps the changes made so far.
				for (int i = 0; i < count && !isCancelled(); ++i) {
					AudioItem item = playlist.get(i);
					if (item != null) {
						String key = item.getKey();
						boolean isCurrentItem = item.isSame(currentItem);
						if (audioCacheService.contains(key)) {
							CacheItem cacheItem = audioCacheService.get(key);
							// The cached flag is dropped when caching is off, the key is null or
							// empty, or the file at e(key) is missing. For example, key "a" is
							// marked cached but its file is gone, so setCached(a, false) runs and
							// changed becomes true.
							if (cacheItem.isCached() && !(cacheEnabled && key != null && key.length() > 0 && new File(audioCacheService.e(key)).exists())) {
								audioCacheService.setCached(key, false);
								changed = true;
							}
							CacheState state = cacheItem.getState();
							// Queued entries are re-requested only when auto-cache is on and the
							// item is cacheable and not local; they never set changed.
							if (waitForPlayer && state == CacheState.QUEUED) {
								if (item.isCacheable() && !item.getSource().isLocal()) {
									audioCacheService.requestCaching(item.getKey(), false, false);
								}
							} else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!instancesOfCurrentPlaylistIncluded || !isCurrentItem)) {
								// A playing or streaming state on any track other than the
								// service's current one is stale and is reset to stopped.
								audioCacheService.setState(key, CacheState.STOPPED);
								changed = true;
							}
						}
						// The current item's state is rewritten on every pass while it plays or is
						// paused, so changed is true on each run during playback even if the state
						// was already correct.
						if (instancesOfCurrentPlaylistIncluded && isCurrentItem) {
							if (player.audioService.isPlaying()) {
								if (player.audioService.isStreaming()) {
									audioCacheService.setState(key, CacheState.STREAMING);
									changed = true;
								} else {
									audioCacheService.setState(key, CacheState.PLAYING);
									changed = true;
								}
							} else if (player.audioService.isPaused()) {
								audioCacheService.setState(key, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				// Without an audio service there is no playback state to compare against, so only
				// the cached flag is checked against the disk.
				int count = playlist.size();
				changed = false;
				for (int i = 0; i < count && !isCancelled(); ++i) {
					AudioItem item = playlist.get(i);
					if (item != null) {
						String key = item.getKey();
						if (audioCacheService.contains(key)) {
							CacheItem cacheItem = audioCacheService.get(key);
							if (cacheItem.isCached() && !(cacheEnabled && key != null && key.length() > 0 && new File(audioCacheService.e(key)).exists())) {
								audioCacheService.setCached(key, false);
								changed = true;
							}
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
	protected final void onPostExecute(final Object anyIsChanged) {
		// Runs on the UI thread with the Boolean from doInBackground.
		final boolean isChanged = ((Boolean) anyIsChanged).booleanValue();

		if (!isCancelled() && isChanged) {
			// The list adapter must be a BaseAdapter, or this cast throws.
			BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
