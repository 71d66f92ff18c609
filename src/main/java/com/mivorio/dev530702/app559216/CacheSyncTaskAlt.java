/*
 * Runs the playlist cache reconciliation for Audio108816 off the UI thread. It reads the
 * activity's playlist, cacheService and audioService fields, and passes e(id) to File for the
 * existence check. In the service-bound branch, flag4 collects changes and is copied into flag1 at
 * the end; the unbound branch sets flag1 directly.
 */
package com.mivorio.dev530702.app559216;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;

/**
 * Same reconciliation as CacheSyncTask, against Audio108816. It returns Boolean true only when
 * some cache entry changed.
 */
final class CacheSyncTaskAlt extends AsyncTask implements InfoFetchTask
{

	/**
	 * Must be set before execute, because doInBackground reads its fields at once.
	 */
	Audio108816 activity;

	CacheSyncTaskAlt()
	{
		super();
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		boolean flag1 = false;
		Playlist playlist = activity.playlist;
		AudioCacheService cacheService = activity.cacheService;
		// If either reference is null, flag1 stays false.
		if(playlist != null && cacheService != null)
		{
			boolean flag = AudioPrefs.a();
			boolean flag2 = AudioPrefs.b();
			if(activity.audioService != null)
			{
				boolean flag3 = playlist.b(activity.audioService.t());
				AudioItem audioitem;
				int j;
				boolean flag4;
				int i;
				AudioItem audioitem1;
				String s1;
				boolean flag6;
				// AudioItem.a() stands in when another playlist is playing. flag6 then has no
				// effect, because both of its uses are combined with flag3.
				if(flag3)
					audioitem = activity.audioService.z();
				else
					audioitem = AudioItem.a();
				j = playlist.c();
				flag4 = false;
				for(i = 0; i < j && !isCancelled(); i++)
				{
					audioitem1 = playlist.b(i);
					if(audioitem1 != null)
					{
						s1 = audioitem1.b();
						flag6 = audioitem1.a(audioitem);
						if(cacheService.b(s1))
						{
							CacheItem cacheitem = cacheService.a(s1);
							// flag is AudioPrefs.a(). When c() is true, an existing file at e(s1)
							// under that setting skips a(s1, false), while a null or empty id
							// takes the call.
							if(cacheitem.c() && !(flag && s1 != null && s1.length() > 0 && new File(cacheService.e(s1)).exists()))
							{
								cacheService.a(s1, false);
								flag4 = true;
							}
							CacheState cachestate = cacheitem.b();
							// flag2 is AudioPrefs.b(). When it is set, QUEUED entries bypass the
							// stop check and get a(id, false, false) when l() holds and e().b()
							// does not.
							if(!flag2 || cachestate != CacheState.QUEUED)
							{
								if((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag3 || !flag6))
								{
									cacheService.a(s1, CacheState.STOPPED);
									flag4 = true;
								}
							} else
							if(audioitem1.l() && !audioitem1.e().b())
								cacheService.a(audioitem1.b(), false, false);
						}
						// Applied after the stop check, so the playing item's entry ends as
						// STREAMING, PLAYING or PAUSED according to B(), F() and C().
						if(flag3 && flag6)
							if(activity.audioService.B())
							{
								if(activity.audioService.F())
								{
									cacheService.a(s1, CacheState.STREAMING);
									flag4 = true;
								} else
								{
									cacheService.a(s1, CacheState.PLAYING);
									flag4 = true;
								}
							} else
							if(activity.audioService.C())
							{
								cacheService.a(s1, CacheState.PAUSED);
								flag4 = true;
							}
					}
				}

				flag1 = flag4;
			} else
			{
				int k = playlist.c();
				flag1 = false;
				int l = 0;
				// isCancelled is checked on each pass, as in the bound branch.
				while(l < k && !isCancelled()) 
				{
					AudioItem audioitem2 = playlist.b(l);
					if(audioitem2 != null)
					{
						String s = audioitem2.b();
						if(cacheService.b(s) && cacheService.a(s).c() && !(flag && s != null && s.length() > 0 && new File(cacheService.e(s)).exists()))
						{
							cacheService.a(s, false);
							flag1 = true;
						}
					}
					l++;
				}
			}
		} else
		if(playlist != null) { 
			AudioCacheService audiocacheservice = cacheService;
		}
		return new Boolean(flag1);
	}

	@Override
	protected final void onCancelled()
	{
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		Boolean boolean1;
		boolean1 = (Boolean)obj;
		// A cancelled task or a false result leaves the list untouched.
		if(isCancelled() || !boolean1.booleanValue()) 
			return;
		BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
		if(baseadapter != null)
			baseadapter.notifyDataSetChanged();
		return;
	}
}
