package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings each playlist item's cache entry in line with the player service.
 * The boolean result tells onPostExecute whether the list must be redrawn.
 */
final class RefreshCacheTaskTwo extends AsyncTask
{
	Audio108804 activity;


	protected final void onCancelled()
	{
	}


	protected final Object doInBackground(Object ... params)
	{
		boolean changed = false;

		// Without both a playlist and a cache service there is nothing to reconcile, and the
		// result stays false.
		if ((activity.playlist != null) && (activity.cacheService != null))
		{
			boolean kept = AudioPrefs.isCacheAll();
			boolean cached = AudioPrefs.isCacheOnly();

			if (activity.audioService != null)
			{
				// If a player service is available and it is using the active
				// playlist then see what it is up to.

				final boolean current = activity.playlist.contains(activity.audioService.getPlaylist());
				// When the service is on another playlist, an empty item is used, so no entry here
				// matches as the one playing.
				final AudioItem player = current ? activity.audioService.getCurrentItem() : AudioItem.empty();
				final int count = activity.playlist.size();

				// Cancellation is checked once per item, so a cancelled pass stops between items
				// and never partway through one.
				for (int index = 0; (index < count) && !isCancelled(); ++index)
				{
					AudioItem item = activity.playlist.getItem(index);

					if (item != null)
					{
						final String key = item.getKey();
						final boolean synced = item.matches(player);

						if (activity.cacheService.hasEntry(key))
						{
							CacheItem cacheItem = activity.cacheService.getEntry(key);

							if (cacheItem.isSaved())
							{
								// A saved entry is uncached unless keep-all is on and the activity
								// keeps that key.
								final boolean exempt = kept && Audio108804.isKeptInCache(activity, key);

								if (!exempt)
								{
									activity.cacheService.setCached(key, false);
									changed = true;
								}
							}


							CacheState state = cacheItem.getState();

							if (cached && (state == CacheState.QUEUED))
							{
								if (item.isCacheable() && !item.getSource().isRemote())
								{
									final boolean keep = false;

									activity.cacheService.setCached(item.getKey(), false, keep);
								}
							}
							else if ((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
							{
								if (!current || !synced)
								{
									// This will stop a non-current item that is playing
									// or a current item when a different one is current.

									activity.cacheService.setState(key, CacheState.STOPPED);
									changed = true;
								}
							}
						}


						// This runs after the stop step above, so the item the service is on ends
						// with the service's live state.
						if (current && synced)
						{
							if (activity.audioService.isPlaying())
							{
								if (activity.audioService.isStreaming())
								{
									activity.cacheService.setState(key, CacheState.STREAMING);
									changed = true;
								}
								else
								{
									activity.cacheService.setState(key, CacheState.PLAYING);
									changed = true;
								}
							}
							else if (activity.audioService.isPaused())
							{
								activity.cacheService.setState(key, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			}
			else
			{
				// Without a player service only the saved-entry cleanup runs, and play states are
				// left untouched.
				final int count = activity.playlist.size();

				for (int index = 0; (index < count) && !isCancelled(); ++index)
				{
					AudioItem item = activity.playlist.getItem(index);

					if (item != null)
					{
						final String key = item.getKey();

						if (activity.cacheService.hasEntry(key))
						{
							CacheItem cacheItem = activity.cacheService.getEntry(key);

							if (cacheItem.isSaved())
							{
								final boolean exempt = kept && Audio108804.isKeptInCache(activity, key);

								if (!exempt)
								{
									activity.cacheService.setCached(key, false);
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

		// A cancelled task never refreshes the list, even if entries were changed.
		if (!isCancelled() && changed.booleanValue())
		{
			BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}
}
