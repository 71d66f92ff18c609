package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings each playlist entry's cache marks in line with the files on disk and
 * the player; the result says whether the list must redraw.
 */
final class CacheRefreshTask6 extends AsyncTask<Object, Object, Object> implements TrackInfoTask
{
	Audio108777 activity;

	@Override
	final protected Object doInBackground(Object[] args)
	{
		boolean playlistChanged = false;
		// With no playlist or no cache service nothing is checked and false is returned.
		if (this.activity.playlist != null && this.activity.cacheService != null)
		{
			boolean autoCache = AudioPrefs.isAutoCacheEnabled();
			boolean keepInCache = AudioPrefs.isKeepInCacheEnabled();
			if (this.activity.audioService != null)
			{
				// Player state is applied only when the service holds this same playlist;
				// otherwise an empty item stands as current, so no entry matches it.
				boolean playlistTracked = this.activity.playlist
						.isSameAs(this.activity.audioService.getPlaylist());
				AudioItem currentItem = playlistTracked ? this.activity.audioService
						.getCurrentItem()
						: AudioItem.empty();
				int itemCount = this.activity.playlist.size();
				// isCancelled is checked before each entry, so a cancel stops the pass between
				// items.
				for (int i = 0; i < itemCount && !isCancelled(); i++)
				{
					AudioItem item = this.activity.playlist.get(i);
					if (item != null)
					{
						String url = item.getUrl();
						boolean isCurrentItem = item.isSameAs(currentItem);
						if (this.activity.cacheService.contains(url))
						{
							CacheItem cached = this.activity.cacheService
									.get(url);
							if (cached.isCached())
							{
								// A cached flag stays set only if auto caching is on and the file
								// exists.
								if (!(autoCache && this.activity
										.isCached(url)))
								{
									this.activity.cacheService
											.setCached(url, false);
									playlistChanged = true;
								}
							}
							CacheState cacheState = cached.getState();
							// With keep-in-cache on, a queued entry that is streamable and not
							// local gets setQueued with both flags false.
							if (keepInCache
									&& cacheState == CacheState.QUEUED)
							{
								if (item.isStreamable()
										&& !item.getSource().isLocal())
								{
									this.activity.cacheService
											.setQueued(item.getUrl(), false,
													false);
								}
							}
							else if (cacheState == CacheState.PLAYING
									|| cacheState == CacheState.STREAMING)
							{
								// A PLAYING or STREAMING mark is reset to STOPPED on every entry
								// that is not the service's current item.
								if (!playlistTracked
										|| !isCurrentItem)
								{
									this.activity.cacheService.setState(url,
											CacheState.STOPPED);
									playlistChanged = true;
								}
							}
						}
						// The current item's mark comes from the live player; if it is neither
						// playing nor paused, the mark is left unchanged.
						if (playlistTracked && isCurrentItem)
						{
							if (this.activity.audioService.isPlaying())
							{
								if (this.activity.audioService.isStreaming())
								{
									this.activity.cacheService.setState(
											url, CacheState.STREAMING);
									playlistChanged = true;
								}
								else
								{
									this.activity.cacheService.setState(url,
											CacheState.PLAYING);
									playlistChanged = true;
								}
							}
							else if (this.activity.audioService.isPaused())
							{
								this.activity.cacheService.setState(url,
										CacheState.PAUSED);
								playlistChanged = true;
							}
						}
					}
				}
			}
			else
			{
				// Without the player service, only the cached flag is checked.
				int itemCount = this.activity.playlist.size();
				for (int i = 0; i < itemCount && !isCancelled(); i++)
				{
					AudioItem item = this.activity.playlist.get(i);
					if (item != null)
					{
						String url = item.getUrl();
						if (this.activity.cacheService.contains(url)
								&& this.activity.cacheService.get(
										url).isCached())
						{
							if (!(autoCache && this.activity
									.isCached(url)))
							{
								this.activity.cacheService.setCached(url,
										false);
								playlistChanged = true;
							}
						}
					}
				}
			}
		}
		return new Boolean(playlistChanged);
	}

	@Override
	final protected void onPostExecute(Object data)
	{
		Boolean changed = (Boolean) data;
		// The list redraws only when something changed and the task was not cancelled; a missing
		// adapter is skipped.
		if (!isCancelled() && changed.booleanValue())
		{
			BaseAdapter listAdapter = (BaseAdapter) this.activity
					.getListAdapter();
			if (listAdapter != null)
			{
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	final protected void onCancelled()
	{
	}
}
