/*
 * Background pass that brings the cache records for Audio108775's playlist into line with the disk
 * and the playback service. It returns false if the playlist or cache service is null. With a
 * playback service it starts queued downloads under auto-cache, resets stale PLAYING or STREAMING
 * records to STOPPED and stamps the current track's state. Without one it only clears cached flags
 * whose files are missing. onPostExecute notifies the adapter only for an uncancelled true result.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class AudioPlayerActivityBRefreshTask extends AsyncTask<Object, Object, Object>
{
	@Override
	protected final Object doInBackground(Object...params)
	{
		final Playlist playlist = activity.playlist;
		final AudioCacheService cacheService = activity.cacheService;
		if(playlist == null || cacheService == null)
		{
			return new Boolean(false);
		}

		// Settings are read once, so all items in this pass see the same values.
		final boolean canCache = CacheSettings.isCacheAvailable();
		final boolean autoCache = CacheSettings.isAutoCacheEnabled();
		boolean changed = false;

		if(activity.audioService != null)
		{
			// isCurrent requires the service to hold this playlist; otherwise current is
			// AudioItem.empty(), and itemIsCurrent only counts when combined with isCurrent.
			final boolean isCurrent = playlist.isSameAs(activity.audioService.getPlaylist());
			final AudioItem current = isCurrent ? activity.audioService.getCurrentItem() : AudioItem.empty();

			final int count = playlist.size();
			// isCancelled() is checked before each item, so cancellation stops the loop early;
			// null items are skipped.
			for(int i = 0; i < count && !isCancelled(); ++i)
			{
				final AudioItem item = playlist.getItem(i);
				if(item == null)
				{
					continue;
				}

				final String itemId = item.getId();
				final boolean itemIsCurrent = item.isSameAs(current);
				if(cacheService.contains(itemId))
				{
					final CacheItem c = cacheService.get(itemId);
					if(c.isCached())
					{
						// The cached flag survives only if caching is available, the id is
						// non-empty and the file built from e(itemId) exists. Example: with an
						// empty id, the flag is cleared and changed becomes true.
						final boolean inCache = canCache && itemId != null && itemId.length() > 0 && new File(cacheService.e(itemId)).exists();
						if(!inCache)
						{
							cacheService.setCached(itemId, false);
							changed = true;
						}
					}

					final CacheState state = c.getState();
					if(autoCache && (state == CacheState.QUEUED))
					{
						// Non-local, cacheable queued items go to cacheTrack, and this branch does
						// not set changed.
						if(item.isCacheable() && !item.getSource().isLocal())
						{
							cacheService.cacheTrack(item.getId(), false, false);
						}
					}
					else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrent || !itemIsCurrent))
					{
						// A playing or streaming record that is not the service's current item is
						// reset to STOPPED.
						cacheService.setState(itemId, CacheState.STOPPED);
						changed = true;
					}
				}

				// The current item's record follows the service: STREAMING or PLAYING while
				// playing, PAUSED when paused, and untouched otherwise. This runs even when the
				// item has no cache record.
				if(isCurrent && itemIsCurrent)
				{
					if(activity.audioService.isPlaying())
					{
						if(activity.audioService.isStreaming())
						{
							cacheService.setState(itemId, CacheState.STREAMING);
							changed = true;
						}
						else
						{
							cacheService.setState(itemId, CacheState.PLAYING);
							changed = true;
						}
					}
					else if(activity.audioService.isPaused())
					{
						cacheService.setState(itemId, CacheState.PAUSED);
						changed = true;
					}
				}
			}
		}
		else
		{
			// Without a playback service, only the file-existence check runs.
			final int count = playlist.size();
			for(int i = 0; i < count && !isCancelled(); ++i)
			{
				final AudioItem item = playlist.getItem(i);
				if(item == null)
				{
					continue;
				}

				final String itemId = item.getId();
				if(cacheService.contains(itemId))
				{
					final CacheItem c = cacheService.get(itemId);
					if(c.isCached())
					{
						final boolean inCache = canCache && itemId != null && itemId.length() > 0 && new File(cacheService.e(itemId)).exists();
						if(!inCache)
						{
							cacheService.setCached(itemId, false);
							changed = true;
						}
					}
				}
			}
		}

		return new Boolean(changed);
	}

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		final Boolean changed = (Boolean)result;
		// doInBackground returns a Boolean on every path, so this cast and the unboxing are valid.
		if(!isCancelled() && changed)
		{
			BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
			if(adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Must be set before the task runs, because it is dereferenced without a null check.
	 */
	Audio108775 activity;
}
