/*
 * Handles the binding to the cache service for Audio108778. On connect it takes the service from
 * the binder, sets serviceFlag, loads the cache from a fixed file name and then starts the cache
 * sync. On disconnect it clears serviceFlag and the activity's service state.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection17 implements ServiceConnection
{
	final Audio108778 activity;

	CacheServiceConnection17(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder arg1)
	{
		this.activity.cacheService = (AudioCacheService) ((ServiceBinder) arg1)
				.getService();
		this.activity.serviceFlag = true;
		this.activity.cacheService.loadCache("Audio108778_cache.dat");
		Audio108778.getSavedPosition();
		// The sync starts only after loadCache returns, so it works on the loaded records.
		this.activity.startCacheSync();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		this.activity.serviceFlag = false;
		Audio108778.clearServiceState(this.activity);
		Audio108778.getSavedPosition();
	}
}
