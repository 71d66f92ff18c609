/*
 * Reconciles each playlist item's cache record on a background thread, then refreshes the
 * activity's list when anything changed. For each item with a cache record, a set cached flag is
 * cleared per the old-file setting. With an audio service present, playback states are also
 * aligned with what the service reports. The boolean result reaches onPostExecute, which redraws
 * the list only when the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheRefreshTask13 extends AsyncTask
{
	/**
	 * Must be set before execute(); it is read on the worker thread and again on the UI thread in
	 * onPostExecute.
	 */
	Audio108801 activity;
	
	@Override
	protected final Object doInBackground(Object[] arg0)
	{
		boolean modified = false;
		
		Playlist playlist = activity.mPlaylist;
		AudioCacheService cacheService = activity.mAudioCacheService;
		if ((playlist != null) && (cacheService != null))
		{
			boolean deleteOldFiles = com.mivorio.dev530702.app559216.AppSettings.shouldDeleteOldFiles();
			boolean wifiOnly = com.mivorio.dev530702.app559216.AppSettings.isWifiOnly();
			if (activity.mAudioService != null)
			{
				// When the service is playing a different playlist, every item is compared against
				// an empty item instead of the service's current one.
				boolean isOnThisList = playlist.isSameAs(activity.mAudioService.getPlaylistId());
				AudioItem prevItem = null;
				if (isOnThisList)
				{
					prevItem = activity.mAudioService.getCurrentItem();
				}
				else
				{
					prevItem = AudioItem.empty();
				}
				int listSize = playlist.size();
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = playlist.get(i);
					if (listItem != null)
					{
						String locator = null;
						boolean isCurrent = false;
						locator = listItem.getLocator();
						isCurrent = listItem.isSameItem(prevItem);
						// Reset stale cache flags
						if (cacheService.hasItem(locator))
						{
							CacheItem cacheItem = cacheService.getItem(locator);
							// The cached flag is cleared unless old-file deletion is on and
							// the cached file for this locator exists.
							if (cacheItem.isCached() && (!deleteOldFiles || !(locator != null && locator.length() > 0 && new File(cacheService.e(locator)).exists())))
							{
								cacheService.setCached(locator, false);
								modified = true;
							}
							// Unqueue queued items whose source is unavailable
							CacheState cacheState = null;
							cacheState = cacheItem.getState();
							// Un-queuing does not set modified, so this change alone never
							// triggers a list redraw.
							if (wifiOnly && (cacheState == CacheState.QUEUED))
							{
								if (listItem.isDownloadable() && !listItem.getSource().isAvailable())
								{
									cacheService.setQueued(listItem.getLocator(), false, false);
								}
							}
							else
							{
								// A playing or streaming mark left on any item that is not the
								// service's current item is downgraded to STOPPED.
								if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING))
								{
									if (!isOnThisList || !isCurrent)
									{
										cacheService.setState(locator, CacheState.STOPPED);
										modified = true;
									}
								}
							}
						}
						// This runs after the resets above, so the current item's state overrides
						// them: PAUSED when paused, STREAMING or PLAYING while playing, and left
						// unchanged when neither playing nor paused.
						if (isOnThisList && isCurrent)
						{
							if (!activity.mAudioService.isPlaying())
							{
								if (activity.mAudioService.isPaused())
								{
									cacheService.setState(locator, CacheState.PAUSED);
									modified = true;
								}
							}
							else if (activity.mAudioService.isStreaming())
							{
								cacheService.setState(locator, CacheState.STREAMING);
								modified = true;
							}
							else
							{
								cacheService.setState(locator, CacheState.PLAYING);
								modified = true;
							}
						}
					}
				}
			}
			else
			{
				// Without a service only cached flags are corrected; playback states are left as
				// they are.
				int listSize = playlist.size();
				for (int i = 0; (i < listSize) && !isCancelled(); i++)
				{
					AudioItem listItem = null;
					listItem = playlist.get(i);
					if (listItem != null)
					{
						String locator = null;
						locator = listItem.getLocator();
						if (cacheService.hasItem(locator))
						{
							// Reset stale cache flags
							if (cacheService.getItem(locator).isCached() && (!deleteOldFiles || !(locator != null && locator.length() > 0 && new File(cacheService.e(locator)).exists())))
							{
								cacheService.setCached(locator, false);
								modified = true;
							}
						}
					}
				}
			}
		}
		else 
		{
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
		// Unboxing assumes doInBackground returned a non-null Boolean, which it always does.
		if (!isCancelled() && modified)
		{
			BaseAdapter listAdapter = null;
			// The cast requires the activity's list adapter to be a BaseAdapter.
			listAdapter = (BaseAdapter) activity.getListAdapter();
			if (listAdapter != null)
			{
				listAdapter.notifyDataSetChanged();
			}
		}
	}


}
