/*
 * Binds the cache service to an Audio108804 activity. On connect it stores the service, marks it
 * bound, loads the activity's own cache file and then starts cache sync. On disconnect it clears
 * the bound flag and calls onCacheDisconnected.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionTwo implements ServiceConnection
{
	final Audio108804 activity;


	CacheServiceConnectionTwo(Audio108804 a)
	{
		activity = a;
	}


	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		activity.cacheServiceBound = true;
		// This file name differs from the one Audio108805 loads.
		activity.cacheService.load("Audio108804_cache.dat");
		activity.startCacheSync();

		Audio108804.getStartIndex();
	}


	public final void onServiceDisconnected(ComponentName name)
	{
		activity.cacheServiceBound = false;
		Audio108804.onCacheDisconnected(activity);

		Audio108804.getStartIndex();
	}
}
