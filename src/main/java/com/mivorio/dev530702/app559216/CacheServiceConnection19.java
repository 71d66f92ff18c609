/*
 * Connects Audio108784 to the cache service. On connect it takes the service from the binder,
 * marks it bound, loads a cache file named after the activity and starts cache syncing. On
 * disconnect it clears the bound flag and tells the activity the service was lost.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection19 implements ServiceConnection {
	final Audio108784 activity;
	
	CacheServiceConnection19(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}
	
	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		// Get the cache service instance from the binder
        final ServiceBinder binder = (ServiceBinder)service;
        this.activity.cacheService = (AudioCacheService)binder.getService();
        this.activity.cacheServiceBound = true;
        // cacheService is assigned above before it is used here and before startCacheSync runs.
        this.activity.cacheService.loadCache("Audio108784_cache.dat");
        this.activity.startCacheSync();
        Audio108784.getActivityKey();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName arg0) {
		this.activity.cacheServiceBound = false;
		Audio108784.onCacheServiceLost(this.activity);
        Audio108784.getActivityKey();
	}
}
