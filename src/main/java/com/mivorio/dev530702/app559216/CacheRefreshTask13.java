package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask13 extends AsyncTask
{
	Audio108801 activity;
	
	@Override
	protected final Object doInBackground(Object[] arg0)
	{
		boolean modified = false;
		
		if ((activity.playlist != null) && (activity.audioCacheService != null))
		{
			boolean deleteOldFiles = com.mivorio.dev530702.app559216.AppSettings.shouldDeleteOldFiles();
			boolean wifiOnly = com.mivorio.dev530702.app559216.AppSettings.isWifiOnly();
			if (activity.audioService != null)
			{
				boolean isOnThisList = activity.playlist.contains(activity.audioService.getPlaylistId());
				AudioItem prevItem = null;
				if (isOnThisList)
				{
					prevItem = activity.audioService.getCurrentItem();
				}
				else
				{
					// isCurrent only matters when isOnThisList is true, as both later checks
					// require.
					prevItem = AudioItem.empty();
				}
				int listSize = activity.playlist.size();
				// Cancellation stops the pass early, so modified may cover only part of the list.
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = activity.playlist.get(i);
					if (listItem != null)
					{
						String locator = null;
						boolean isCurrent = false;
						locator = listItem.getLocator();
						isCurrent = listItem.isSameItem(prevItem);
						// Reset stale cache flags
						if (activity.audioCacheService.hasItem(locator))
						{
							CacheItem cacheItem = activity.audioCacheService.getItem(locator);
							// The cached flag is cleared unless old-file deletion is on and
							// access$3400 returns true for this locator.
							if (cacheItem.isCached() && (!deleteOldFiles || !com.mivorio.dev530702.app559216.Audio108801.access$3400(activity, locator)))
							{
								activity.audioCacheService.setCached(locator, false);
								modified = true;
							}
							// Unqueue queued items whose source is unavailable
							CacheState cacheState = null;
							cacheState = cacheItem.getState();
							// Under wifi-only, queued downloadable items whose source is
							// unavailable are unqueued; this does not set modified.
							if (wifiOnly && (cacheState == CacheState.QUEUED))
							{
								if (listItem.isDownloadable() && !listItem.getSource().isAvailable())
								{
									activity.audioCacheService.setQueued(listItem.getLocator(), false, false);
								}
							}
							else
							{
								if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING))
								{
									// An entry left PLAYING or STREAMING is reset to STOPPED
									// unless it is the service's current item on this list, whose
									// state is set again below.
									if (!isOnThisList || !isCurrent)
									{
										activity.audioCacheService.setState(locator, CacheState.STOPPED);
										modified = true;
									}
								}
							}
						}
						if (isOnThisList && isCurrent)
						{
							// A current item that is neither playing nor paused keeps its state.
							if (!activity.audioService.isPlaying())
							{
								if (activity.audioService.isPaused())
								{
									activity.audioCacheService.setState(locator, CacheState.PAUSED);
									modified = true;
								}
							}
							else if (activity.audioService.isStreaming())
							{
								activity.audioCacheService.setState(locator, CacheState.STREAMING);
								modified = true;
							}
							else
							{
								activity.audioCacheService.setState(locator, CacheState.PLAYING);
								modified = true;
							}
						}
					}
				}
			}
			else
			{
				int listSize = activity.playlist.size();
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = activity.playlist.get(i);
					if (listItem != null)
					{
						String locator = null;
						locator = listItem.getLocator();
						if (activity.audioCacheService.hasItem(locator))
						{
							// Reset stale cache flags
							if (activity.audioCacheService.getItem(locator).isCached() && (!deleteOldFiles || !com.mivorio.dev530702.app559216.Audio108801.access$3400(activity, locator)))
							{
								activity.audioCacheService.setCached(locator, false);
								modified = true;
							}
						}
					}
				}
			}
		}
		else 
		{
			if (activity.playlist != null)
			{
				AudioCacheService service = activity.audioCacheService;
			}
		}
		return new Boolean(modified);
	}

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final void onPostExecute(Object arg0)
	{
		Boolean modified = null;
		modified = (Boolean) arg0;
		// The adapter is refreshed only when something changed and the task was not cancelled.
		if (!isCancelled() && modified)
		{
			BaseAdapter listAdapter = null;
			listAdapter = (BaseAdapter) activity.getListAdapter();
			if (listAdapter != null)
			{
				listAdapter.notifyDataSetChanged();
			}
		}
	}


}
