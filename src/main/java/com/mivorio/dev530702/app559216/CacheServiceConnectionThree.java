package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionThree implements ServiceConnection
{
	final Audio108805 activity;


	CacheServiceConnectionThree(Audio108805 a)
	{
		activity = a;
	}


	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder must be a ServiceBinder that wraps an AudioCacheService. Anything else throws
		// ClassCastException.
		activity.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		activity.cacheServiceBound = true;
		// This file name differs from the one Audio108804 loads, so each activity reads its
		// own cache file.
		activity.cacheService.load("Audio108805_cache.dat");
		activity.startCacheSync();

		Audio108805.getStartIndex();
	}


	public final void onServiceDisconnected(ComponentName name)
	{
		activity.cacheServiceBound = false;
		Audio108805.onCacheDisconnected(activity);

		Audio108805.getStartIndex();
	}
}
