/*
 * Receives the cache service binding for Audio108793. On connect it stores the service, marks it
 * bound, loads saved cache state, starts syncing and refreshes cache states. On disconnect it
 * clears the bound flag and refreshes again.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection23 implements ServiceConnection {
	final Audio108793 activity;
	
	CacheServiceConnection23(Audio108793 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.cacheService = (AudioCacheService) ((ServiceBinder)service).getService();
		activity.cacheServiceBound = true;
		// State is loaded before startCacheSync and the refresh run, so both follow the load.
		activity.cacheService.loadState("Audio108793_cache.dat");
		activity.startCacheSync();
		Audio108793.refreshCacheStates();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.cacheServiceBound = false;
		activity.onCacheServiceDisconnected();
		Audio108793.refreshCacheStates();
	}
}
