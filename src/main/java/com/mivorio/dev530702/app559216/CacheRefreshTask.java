package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.io.File;

/**
 * Background task that refreshes cache indicators without blocking the UI thread.
 */
final class CacheRefreshTask extends AsyncTask<Object, Object, Object>
{
	/**
	 * Must be set before execute(), because doInBackground uses it without a null check. The
	 * result is a Boolean telling whether any cache entry changed.
	 */
	Audio108817 audio;
	
	
	@Override
	protected Object doInBackground(final Object ... params)
	{
		boolean hasChanges = false;
		final Playlist playlist = this.audio.playlist;
		final AudioCacheService cacheService = this.audio.cacheService;

		// Without a playlist or a cache service there is nothing to reconcile, so the task reports
		// no change.
		if((playlist == null) || (cacheService == null))
		{
			return (new Boolean(hasChanges));
		}

		// Preferences are read once per run, so every item sees the same settings.
		final boolean shouldKeep = AudioPrefs.isKeepCacheEnabled();
		final boolean pause8Enabled = AudioPrefs.isPauseEnabled();

		if (this.audio.audioService != null)
		{
			final boolean isPlaylistPlaying = playlist.isSamePlaylist(this.audio.audioService.getPlaylist());
			// When another playlist is playing, an empty item acts as current, so matches() is
			// false for every entry.
			final AudioItem currentItem     = (isPlaylistPlaying) ? (this.audio.audioService.getCurrentItem()) : (AudioItem.emptyItem());

			final int count = playlist.size();

			// Stops early once cancelled. onPostExecute skips the refresh in that case.
			for (int i = 0; (i < count) && (isCancelled() == false); ++i)
			{
				final AudioItem item = playlist.getItem(i);

				if (item == null)
				{
					continue;
				}

				final String itemUrl     = item.getUrl();
				final boolean isCurrent  = item.matches(currentItem);

				if(cacheService.contains(itemUrl))
				{
					final CacheItem cacheItem = cacheService.getItem(itemUrl);

					// Clear the complete flag unless the pref keeps it and caching is complete

					if(cacheItem.isComplete())
					{
						// The complete flag survives only if the keep preference is on and caching
						// is still reported complete for this URL.
						final boolean isComplete = shouldKeep && itemUrl != null && itemUrl.length() > 0 && new File(cacheService.getCachePath(itemUrl)).exists();

						if(isComplete == false)
						{
							cacheService.setComplete(itemUrl, false);

							hasChanges = true;
						}
					}

					// Update queued items, or stop items that are no longer the active track

					final CacheState cacheState = cacheItem.getState();

					// With pause enabled, queued items that are cacheable and unpinned are
					// requeued with both flags false. This does not set hasChanges.
					if(pause8Enabled && (cacheState == CacheState.QUEUED))
					{
						if(item.isCacheable() && (item.getCacheSettings().isPinned() == false))
						{
							cacheService.updateQueue(item.getUrl(), false, false);
						}
					}
					else if(((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING)) && ((isPlaylistPlaying == false) || (isCurrent == false)))
					{
						// An item marked playing or streaming that is not the current track of
						// this playlist is reset to STOPPED.
						cacheService.setState(itemUrl, CacheState.STOPPED);

						hasChanges = true;
					}
				}

				// Check if this item is the one we're playing and if so update its state

				if(isPlaylistPlaying && isCurrent)
				{
					// Runs even when the URL is not in the cache service. A service that is
					// neither playing nor paused leaves the state unchanged.
					if(this.audio.audioService.isPlaying())
					{
						if (this.audio.audioService.isStreaming())
						{
							cacheService.setState(itemUrl, CacheState.STREAMING);

							hasChanges = true;
						}
						else
						{
							cacheService.setState(itemUrl, CacheState.PLAYING);

							hasChanges = true;
						}
					}
					else if(this.audio.audioService.isPaused())
					{
						cacheService.setState(itemUrl, CacheState.PAUSED);

						hasChanges = true;
					}
				}
			}
		}
		else
		{
			// Without the audio service, only the complete flag is reconciled and play states are
			// left alone.
			final int count = playlist.size();

			for (int i = 0; (i < count) && (isCancelled() == false); ++i)
			{
				final AudioItem item = playlist.getItem(i);

				if (item == null)
				{
					continue;
				}

				final String url = item.getUrl();

				// If the item isn't cached, there is no indicator to update

				if(cacheService.contains(url) == false)
				{
					continue;
				}

				final CacheItem cacheItem = cacheService.getItem(url);

				// Clear the complete flag unless the pref keeps it and caching is complete

				if(cacheItem.isComplete())
				{
					final boolean isComplete = shouldKeep && url != null && url.length() > 0 && new File(cacheService.getCachePath(url)).exists();

					if(isComplete == false)
					{
						cacheService.setComplete(url, false);

						hasChanges = true;
					}
				}
			}
		}

		return (new Boolean(hasChanges));
	}


	@Override
	protected void onCancelled()
	{
		// Nothing to do
	}


	@Override
	protected void onPostExecute(final Object result)
	{
		final Boolean changed = (Boolean)result;

		// A cancelled task never touches the adapter. The cast assumes the list adapter is a
		// BaseAdapter.
		if(isCancelled() == false)
		{
			if(changed)
			{
				final ListAdapter adapter = this.audio.getListAdapter();

				if(adapter != null)
				{
					((BaseAdapter)adapter).notifyDataSetChanged();
				}
			}
		}
	}
}
