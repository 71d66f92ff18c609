/*
 * Reconciles the cache service's entries for the activity's playlist with the keep-cached and
 * queue-caching preferences and with the player's state, on a background thread. doInBackground
 * walks the playlist item by item, removing or re-marking entries through the shared cacheService,
 * and returns whether anything changed. onPostExecute then tells the list adapter to redraw.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask2 extends AsyncTask {
	Audio108818 activity;

	@Override
	protected final Object doInBackground(Object... args) {
		boolean updateUI = false;
		Playlist playlist = activity.playlist;
		AudioCacheService cacheService = activity.cacheService;
		// If the playlist or the cache service is missing, nothing is scanned and false is
		// returned.
		if ((playlist != null) && (cacheService != null)) {
			boolean keepFiles = AudioPrefs.isKeepCached();
			boolean preCaching = AudioPrefs.isQueueCaching();
			if (activity.audioService != null) {
				boolean isCurrentPlaylist = playlist.isSameAs(activity.audioService.getPlaylist());
				// When the player holds another playlist, isCurrent is still gated on
				// isCurrentPlaylist below, so no row is given a play state.
				AudioItem currentItem = isCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
				int n = playlist.size();
				// The cancel check stops the scan between items; changes already made stay
				// applied.
				for (int i = 0; (i < n) && !isCancelled(); ++i) {
					AudioItem item = playlist.getItem(i);
					if (item != null) {
						String key = item.getName();
						boolean isCurrent = item.isSameItem(currentItem);
						if (cacheService.hasEntry(key)) {
							CacheItem entry = cacheService.getItem(key);
							// A finished entry is kept only when keep-cached is on, the name is
							// non-empty and a file exists at the path cacheService.e gives for it.
							if (entry.isFinished() && !(keepFiles && key != null && key.length() > 0 && new File(cacheService.e(key)).exists())) {
								cacheService.removeItem(key, false);
								updateUI = true;
							}
							CacheState state = entry.getState();
							// The state is read from the entry fetched above, even if that entry
							// was just removed.
							if (preCaching && (state == CacheState.QUEUED)) {
								if (item.needsCache() && !item.getPlayable().hasFullData()) {
									cacheService.removeItem(item.getName(), false, false);
								}
							} else if (((state == CacheState.PLAYING) || (state == CacheState.STREAMING)) && (!isCurrentPlaylist || !isCurrent)) {
								cacheService.setState(key, CacheState.STOPPED);
								updateUI = true;
							}
						}
						// Example: playing while streaming marks the row STREAMING, playing
						// otherwise marks it PLAYING, paused marks it PAUSED, and any other player
						// state leaves it unchanged.
						if (isCurrentPlaylist && isCurrent) {
							if (activity.audioService.isPlaying()) {
								if (activity.audioService.isStreaming()) {
									cacheService.setState(key, CacheState.STREAMING);
									updateUI = true;
								} else {
									cacheService.setState(key, CacheState.PLAYING);
									updateUI = true;
								}
							} else if (activity.audioService.isPaused()) {
								cacheService.setState(key, CacheState.PAUSED);
								updateUI = true;
							}
						}
					}
				}
			} else {
				int n = playlist.size();
				for (int i = 0; (i < n) && !isCancelled(); ++i) {
					AudioItem item = playlist.getItem(i);
					if (item != null) {
						String key = item.getName();
						if (cacheService.hasEntry(key)) {
							CacheItem entry = cacheService.getItem(key);
							if (entry.isFinished() && !(keepFiles && key != null && key.length() > 0 && new File(cacheService.e(key)).exists())) {
								cacheService.removeItem(key, false);
								updateUI = true;
							}
						}
					}
				}
			}
		}
		return new Boolean(updateUI);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean refresh = (Boolean) result;
		// The adapter is notified only when the task was not cancelled and at least one entry
		// changed.
		if (!isCancelled() && refresh) {
			BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
