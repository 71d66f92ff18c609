/*
 * Binds the activity to the cache service: on connect it stores the service, sets the bound flag,
 * loads the cache file named for this activity class and starts the cache sync. On disconnect it
 * clears the bound flag and passes the activity to clearCacheState.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionTwo2 implements ServiceConnection {
	final Audio108820 activity;

	CacheServiceConnectionTwo2(Audio108820 activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.cacheBound = true;
		activity.cacheService.loadCache("Audio108820_cache.dat");
		activity.startCacheSync();
		Audio108820.getSavedListId();
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.cacheBound = false;
		Audio108820.clearCacheState(activity);
		Audio108820.getSavedListId();
	}
}
