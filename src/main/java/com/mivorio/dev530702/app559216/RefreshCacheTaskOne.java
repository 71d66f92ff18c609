/*
 * Brings the cache service's per-item entries in line with the playlist and the player, working
 * off the UI thread. For each playlist item with a cache entry, it clears the cached mark unless
 * the file is kept. With a bound player it also takes local items off the queue in cache-only
 * mode, stops stale playing or streaming entries, and copies the current item's play state from
 * the player. It returns whether anything changed, and onPostExecute redraws the list only then,
 * and only if the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class RefreshCacheTaskOne extends AsyncTask
{
	/**
	 * Must be assigned before execute, because doInBackground reads its playlist, cacheService and
	 * audioService.
	 */
	Audio108803 activity;


	protected final void onCancelled()
	{
	}


	protected final Object doInBackground(Object ... params)
	{
		boolean changed = false;

		final Playlist playlist = activity.playlist;
		final AudioCacheService cacheService = activity.cacheService;
		// With no playlist or no cache service the task returns false, and onPostExecute does
		// nothing.
		if ((playlist != null) && (cacheService != null))
		{
			boolean kept = AudioPrefs.isCacheAll();
			boolean cached = AudioPrefs.isCacheOnly();

			if (activity.audioService != null)
			{
				// If a player service is available and it is using the active
				// playlist then see what it is up to.

				final boolean current = playlist.isSameAs(activity.audioService.getPlaylist());
				// When current is false, every PLAYING or STREAMING entry is stopped and no state
				// is copied from the player, whatever synced turns out to be.
				final AudioItem player = current ? activity.audioService.getCurrentItem() : AudioItem.empty();
				final int count = playlist.size();

				// isCancelled is checked before each item, so a cancel stops the walk between
				// items and changes already made stay.
				for (int index = 0; (index < count) && !isCancelled(); ++index)
				{
					AudioItem item = playlist.getItem(index);

					if (item != null)
					{
						final String key = item.getKey();
						final boolean synced = item.matches(player);

						if (cacheService.hasEntry(key))
						{
							CacheItem cacheItem = cacheService.getEntry(key);

							if (cacheItem.isSaved())
							{
								// An entry keeps its cached mark only when cache-all is on, the
								// key is non-empty and the file named by cacheService.e(key)
								// exists. With cache-all off, every saved entry is cleared.
								final boolean exempt = kept && key != null && key.length() > 0 && new File(cacheService.e(key)).exists();

								if (!exempt)
								{
									cacheService.setCached(key, false);
									changed = true;
								}
							}


							CacheState state = cacheItem.getState();

							if (cached && (state == CacheState.QUEUED))
							{
								if (item.isCacheable() && !item.getSource().isRemote())
								{
									final boolean keep = false;

									cacheService.setCached(item.getKey(), false, keep);
								}
							}
							else if ((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
							{
								// Example: on the current playlist item B is playing, but item A's
								// entry is still PLAYING. A has synced false, so A becomes
								// STOPPED.
								if (!current || !synced)
								{
									// This will stop a non-current item that is playing
									// or a current item when a different one is current.

									cacheService.setState(key, CacheState.STOPPED);
									changed = true;
								}
							}
						}


						// This runs even when the key has no cache entry. A player that is neither
						// playing nor paused leaves the state as it is.
						if (current && synced)
						{
							if (activity.audioService.isPlaying())
							{
								if (activity.audioService.isStreaming())
								{
									cacheService.setState(key, CacheState.STREAMING);
									changed = true;
								}
								else
								{
									cacheService.setState(key, CacheState.PLAYING);
									changed = true;
								}
							}
							else if (activity.audioService.isPaused())
							{
								cacheService.setState(key, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			}
			else
			{
				final int count = playlist.size();

				for (int index = 0; (index < count) && !isCancelled(); ++index)
				{
					AudioItem item = playlist.getItem(index);

					if (item != null)
					{
						final String key = item.getKey();

						if (cacheService.hasEntry(key))
						{
							CacheItem cacheItem = cacheService.getEntry(key);

							if (cacheItem.isSaved())
							{
								final boolean exempt = kept && key != null && key.length() > 0 && new File(cacheService.e(key)).exists();

								if (!exempt)
								{
									cacheService.setCached(key, false);
									changed = true;
								}
							}
						}
					}
				}
			}
		}

		return new Boolean(changed);
	}


	protected final void onPostExecute(Object result)
	{
		Boolean changed = (Boolean)result;

		if (!isCancelled() && changed.booleanValue())
		{
			BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}
}
