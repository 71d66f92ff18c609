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
		
		if ((activity.mPlaylist != null) && (activity.mAudioCacheService != null))
		{
			boolean deleteOldFiles = com.mivorio.dev530702.app559216.AppSettings.shouldDeleteOldFiles();
			boolean wifiOnly = com.mivorio.dev530702.app559216.AppSettings.isWifiOnly();
			if (activity.mAudioService != null)
			{
				boolean isOnThisList = activity.mPlaylist.contains(activity.mAudioService.getPlaylistId());
				AudioItem prevItem = null;
				if (isOnThisList)
				{
					prevItem = activity.mAudioService.getCurrentItem();
				}
				else
				{
					// isCurrent only matters when isOnThisList is true, as both later checks
					// require.
					prevItem = AudioItem.empty();
				}
				int listSize = activity.mPlaylist.size();
				// Cancellation stops the pass early, so modified may cover only part of the list.
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = activity.mPlaylist.get(i);
					if (listItem != null)
					{
						String locator = null;
						boolean isCurrent = false;
						locator = listItem.getLocator();
						isCurrent = listItem.isSameItem(prevItem);
						// Reset stale cache flags
						if (activity.mAudioCacheService.hasItem(locator))
						{
							CacheItem cacheItem = activity.mAudioCacheService.getItem(locator);
							// The cached flag is cleared unless old-file deletion is on and
							// the cached file for this locator exists.
							if (cacheItem.isCached() && (!deleteOldFiles || !activity.isCachedFileAvailable(locator)))
							{
								activity.mAudioCacheService.setCached(locator, false);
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
									activity.mAudioCacheService.setQueued(listItem.getLocator(), false, false);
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
										activity.mAudioCacheService.setState(locator, CacheState.STOPPED);
										modified = true;
									}
								}
							}
						}
						if (isOnThisList && isCurrent)
						{
							// A current item that is neither playing nor paused keeps its state.
							if (!activity.mAudioService.isPlaying())
							{
								if (activity.mAudioService.isPaused())
								{
									activity.mAudioCacheService.setState(locator, CacheState.PAUSED);
									modified = true;
								}
							}
							else if (activity.mAudioService.isStreaming())
							{
								activity.mAudioCacheService.setState(locator, CacheState.STREAMING);
								modified = true;
							}
							else
							{
								activity.mAudioCacheService.setState(locator, CacheState.PLAYING);
								modified = true;
							}
						}
					}
				}
			}
			else
			{
				int listSize = activity.mPlaylist.size();
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = activity.mPlaylist.get(i);
					if (listItem != null)
					{
						String locator = null;
						locator = listItem.getLocator();
						if (activity.mAudioCacheService.hasItem(locator))
						{
							// Reset stale cache flags
							if (activity.mAudioCacheService.getItem(locator).isCached() && (!deleteOldFiles || !activity.isCachedFileAvailable(locator)))
							{
								activity.mAudioCacheService.setCached(locator, false);
								modified = true;
							}
						}
					}
				}
			}
		}
		else 
		{
			if (activity.mPlaylist != null)
			{
				AudioCacheService service = activity.mAudioCacheService;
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
