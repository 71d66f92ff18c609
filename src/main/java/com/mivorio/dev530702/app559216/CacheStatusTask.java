/*
 * Runs off the UI thread to bring each non-null playlist item's cache entry in line with the disk
 * and with the audio service's state. It then refreshes the list adapter on the UI thread, but
 * only if an entry changed. An entry flagged cached loses that flag when caching is off, its id is
 * null or empty, or its file is missing. With a service present, it also unqueues entries when
 * downloads are restricted, stops stale playing or streaming entries, and sets the current track's
 * state from the service.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheStatusTask extends AsyncTask
{

	CacheStatusTask()
	{
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		boolean changed;
		Playlist playlist = audio.playlist;
		AudioCacheService cacheService = audio.cacheService;
		if (playlist != null && cacheService != null)
		{
			boolean cachingEnabled = AudioPrefs.isCachingEnabled();
			boolean downloadRestricted = AudioPrefs.isDownloadRestricted();
			if (audio.audioService != null)
			{
				// The current item comes from the service only when both sides hold the same
				// playlist; otherwise AudioItem.empty() is what each item is compared with.
				boolean playlistActive = playlist.matches(audio.audioService.getPlaylist());
				AudioItem currentItem = playlistActive ? audio.audioService.getCurrentItem() : AudioItem.empty();
				int count = playlist.size();
				changed = false;
				// Cancellation is checked on every pass, so a cancelled task stops early and
				// returns only the changes found so far.
				for (int i = 0; i < count && !isCancelled(); i++)
				{
					AudioItem item = playlist.getItem(i);
					if (item != null)
					{
						String id = item.getId();
						boolean isCurrent = item.isSameAs(currentItem);
						if (cacheService.contains(id))
						{
							CacheItem cacheItem = cacheService.get(id);
							// For example, a cached entry with caching disabled is cleared even if
							// its file exists, and with caching on an entry whose id is empty is
							// cleared as well.
							if (cacheItem.isCached() && !(cachingEnabled && id != null && id.length() > 0 && new File(cacheService.e(id)).exists()))
							{
								cacheService.setCached(id, false);
								changed = true;
							}
							CacheState state = cacheItem.getState();
							if (downloadRestricted && state == CacheState.QUEUED)
							{
								// Only cacheable, non-local items are unqueued, and this step
								// leaves changed untouched.
								if (item.isCacheable() && !item.getSource().isLocal())
								{
									cacheService.setQueued(item.getId(), false, false);
								}
							} else
							if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playlistActive || !isCurrent))
							{
								cacheService.setState(id, CacheState.STOPPED);
								changed = true;
							}
						}
						// Mark the track that the service is currently handling
						if (playlistActive && isCurrent)
						{
							if (audio.audioService.isPlaying())
							{
								if (audio.audioService.isStreaming())
								{
									cacheService.setState(id, CacheState.STREAMING);
									changed = true;
								} else
								{
									cacheService.setState(id, CacheState.PLAYING);
									changed = true;
								}
							} else
							if (audio.audioService.isPaused())
							{
								cacheService.setState(id, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else
			{
				int count = playlist.size();
				changed = false;
				for (int i = 0; i < count && !isCancelled(); i++)
				{
					AudioItem item = playlist.getItem(i);
					if (item != null)
					{
						String id = item.getId();
						if (cacheService.contains(id) && cacheService.get(id).isCached() && !(cachingEnabled && id != null && id.length() > 0 && new File(cacheService.e(id)).exists()))
						{
							cacheService.setCached(id, false);
							changed = true;
						}
					}
				}
			}
		} else
		{
			changed = false;
		}
		return new Boolean(changed);
	}

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		boolean flag = ((Boolean)obj).booleanValue();
		// The adapter is refreshed only when a change was reported and the task was not cancelled.
		if (!isCancelled() && flag)
		{
			BaseAdapter baseadapter = (BaseAdapter)audio.getListAdapter();
			if (baseadapter != null)
			{
				baseadapter.notifyDataSetChanged();
			}
		}
	}

	Audio108789 audio;
}
