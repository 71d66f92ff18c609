/*
 * Background task that brings the cache service's per-URL records in line with the Audio108777
 * playlist and the audio service's playback state. doInBackground reads the playlist, cacheService
 * and audioService from the activity and walks the playlist until it ends or the task is
 * cancelled. It returns a Boolean that is true when a cached flag or a state was changed.
 * onPostExecute runs on the UI thread and calls notifyDataSetChanged on the list adapter only for
 * a true result from a task that was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask6 extends AsyncTask<Object, Object, Object> implements TrackInfoTask
{
	Audio108777 activity;

	@Override
	final protected Object doInBackground(Object[] args)
	{
		boolean playlistChanged = false;
		Playlist playlist = this.activity.playlist;
		AudioCacheService cacheService = this.activity.cacheService;
		// With no playlist or no cache service the loop is skipped and the result is false.
		if (playlist != null && cacheService != null)
		{
			boolean autoCache = AudioPrefs.isAutoCacheEnabled();
			boolean keepInCache = AudioPrefs.isKeepInCacheEnabled();
			if (this.activity.audioService != null)
			{
				boolean playlistTracked = playlist
						.isSameAs(this.activity.audioService.getPlaylist());
				// The current item is taken from the service only when the service holds this same
				// playlist; otherwise AudioItem.empty() is used.
				AudioItem currentItem = playlistTracked ? this.activity.audioService
						.getCurrentItem()
						: AudioItem.empty();
				int itemCount = playlist.size();
				for (int i = 0; i < itemCount && !isCancelled(); i++)
				{
					AudioItem item = playlist.get(i);
					if (item != null)
					{
						String url = item.getUrl();
						boolean isCurrentItem = item.isSameAs(currentItem);
						if (cacheService.contains(url))
						{
							CacheItem cached = cacheService
									.get(url);
							if (cached.isCached())
							{
								// A cached flag is cleared unless auto-cache is on, the URL is
								// non-empty and the cached file exists. For example, with
								// auto-cache off, every cached entry is cleared.
								if (!(autoCache && url != null && url.length() > 0
										&& new File(cacheService.getCachedFilePath(url)).exists()))
								{
									cacheService
											.setCached(url, false);
									playlistChanged = true;
								}
							}
							CacheState cacheState = cached.getState();
							// With keep-in-cache on, a queued item that is streamable and not from
							// a local source is dequeued; this does not count as a playlist
							// change.
							if (keepInCache
									&& cacheState == CacheState.QUEUED)
							{
								if (item.isStreamable()
										&& !item.getSource().isLocal())
								{
									cacheService
											.setQueued(item.getUrl(), false,
													false);
								}
							}
							else if (cacheState == CacheState.PLAYING
									|| cacheState == CacheState.STREAMING)
							{
								// A PLAYING or STREAMING record is reset to STOPPED unless it
								// belongs to the service's current item in this same playlist.
								if (!playlistTracked
										|| !isCurrentItem)
								{
									cacheService.setState(url,
											CacheState.STOPPED);
									playlistChanged = true;
								}
							}
						}
						// This runs even for URLs without a cache record. It sets STREAMING or
						// PLAYING while the service plays, PAUSED while it is paused, and
						// otherwise leaves the state alone.
						if (playlistTracked && isCurrentItem)
						{
							if (this.activity.audioService.isPlaying())
							{
								if (this.activity.audioService.isStreaming())
								{
									cacheService.setState(
											url, CacheState.STREAMING);
									playlistChanged = true;
								}
								else
								{
									cacheService.setState(url,
											CacheState.PLAYING);
									playlistChanged = true;
								}
							}
							else if (this.activity.audioService.isPaused())
							{
								cacheService.setState(url,
										CacheState.PAUSED);
								playlistChanged = true;
							}
						}
					}
				}
			}
			else
			{
				// Without an audio service only cached flags are checked, and playback states are
				// left untouched.
				int itemCount = playlist.size();
				for (int i = 0; i < itemCount && !isCancelled(); i++)
				{
					AudioItem item = playlist.get(i);
					if (item != null)
					{
						String url = item.getUrl();
						if (cacheService.contains(url)
								&& cacheService.get(
										url).isCached())
						{
							if (!(autoCache && url != null && url.length() > 0
									&& new File(cacheService.getCachedFilePath(url)).exists()))
							{
								cacheService.setCached(url,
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
		// Cancellation after doInBackground still skips the refresh.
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
