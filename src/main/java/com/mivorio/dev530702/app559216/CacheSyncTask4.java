/*
 * Reconciles each playlist entry's cache record with the cache service off the UI thread and
 * refreshes the list if anything changed. With a playback service bound it also stops PLAYING or
 * STREAMING marks on entries other than the current track and marks the current track as
 * STREAMING, PLAYING or PAUSED. onPostExecute notifies the list adapter only when the result is
 * true and the task was not cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

final class CacheSyncTask4 extends AsyncTask
{
	/**
	 * Not set by the constructor, so the caller must assign it before execute or doInBackground
	 * throws NullPointerException.
	 */
	Audio108770 audioActivity;
	
	CacheSyncTask4()
	{
		super();
	}

	protected final Object doInBackground(Object aobj[])
	{
		
		Boolean flag;
		flag = new Boolean(false);
		Playlist playlist = audioActivity.playlist;
		AudioCacheService cacheService = audioActivity.cacheService;
		// With nothing to reconcile the task returns false, so the adapter is left alone.
		if (playlist == null || cacheService == null)
		{
			return flag;
		}
		boolean cacheDeletesVote = AudioPrefs.a();
		boolean queueCachingVote = AudioPrefs.b();
		
		boolean changed = false;
		int j = 0;
		
		// Without a playback service only the cache-file check in the else branch runs.
		if (audioActivity.audioService != null)
		{
			// The comparison item comes from the service's z() when playingSameAlbum is true,
			// otherwise from AudioItem.a().
			boolean playingSameAlbum = playlist.b(audioActivity.audioService.t());
			AudioItem audioitem = null;
			if (playingSameAlbum)
				audioitem = audioActivity.audioService.z();
			else
				audioitem = AudioItem.a();
			j = playlist.c();
			int k = 0;
			while (k < j)
			{
				// Checked per entry so a cancel stops the scan early; changes already made stay,
				// but the list refresh is skipped.
				if(isCancelled()) break;
				
				AudioItem playlistitem = playlist.b(k);
				if (playlistitem != null)
				{
					String itemId = playlistitem.b();
					boolean playingSameTrack = playlistitem.a(audioitem);					
					if (cacheService.b(itemId))
					{
						CacheItem cacheItem = cacheService.a(itemId);
						
						if (cacheItem.c())
						{
							// Short-circuiting keeps a null or empty id away from e(); e.g. the
							// setting on but the file missing still gives keep false.
							boolean keep = cacheDeletesVote && itemId != null && itemId.length() > 0 && new File(cacheService.e(itemId)).exists();
							if (!keep)
							{
								cacheService.a(itemId, false);
								changed = true;

							}
						}
						
						CacheState state = cacheItem.b();
						// When this branch is not taken, only PLAYING or STREAMING entries are
						// considered.
						if (queueCachingVote && state == CacheState.QUEUED)
						{
							if (playlistitem.l() && !playlistitem.e().b())
								cacheService.a(playlistitem.b(), false, false);
						}
						else
						{
							if (state == CacheState.PLAYING || state == CacheState.STREAMING)
							{
								// Only the track the service is on may keep a playing mark; every
								// other entry is set to STOPPED.
								if (!playingSameAlbum || !playingSameTrack)
								{
									cacheService.a(itemId, CacheState.STOPPED);
									changed = true;
								} 
							}
						}						
					}
					//update state of current item

					if (playingSameAlbum && playingSameTrack)
					{
						// Runs even when cacheService.b(itemId) was false; if neither B() nor C()
						// holds the state is left as it was.
						if (audioActivity.audioService.B())
						{
							if (audioActivity.audioService.F() )
							{
								cacheService.a(itemId, CacheState.STREAMING);
								changed = true;
							}
							else
							{
								cacheService.a(itemId, CacheState.PLAYING);
								changed = true;
							}
						}
						else
						{
							if (audioActivity.audioService.C())
							{
								cacheService.a(itemId, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
				k++;
			}
		}
		else
		{
			j = playlist.c();
			for (int k = 0; k < j; k++ )
			{
				if(isCancelled()) break;
				AudioItem audioItem = playlist.b(k);
				if (audioItem != null)
				{
					String itemId = audioItem.b();
					if(cacheService.b(itemId))
					{
						CacheItem item = cacheService.a(itemId);
						if (item.c())
						{
							boolean ok = cacheDeletesVote && itemId != null && itemId.length() > 0 && new File(cacheService.e(itemId)).exists();
							if (!ok)
							{
								cacheService.a(itemId, false);
								changed = true;
							}
						}
					}
				}
			}
		}
		
		flag = new Boolean(changed);

		
		return flag;
	}
	
	protected final void onCancelled()
	{
	}

	protected final void onPostExecute(Object obj)
	{
		Boolean flag = (Boolean)obj;
		// Skipping notifyDataSetChanged on an unchanged scan avoids a needless list redraw.
		if (!isCancelled() && flag)
		{
			BaseAdapter listadapter = (BaseAdapter)audioActivity.getListAdapter();
			if (listadapter != null)
				listadapter.notifyDataSetChanged();
		}
	}
}
