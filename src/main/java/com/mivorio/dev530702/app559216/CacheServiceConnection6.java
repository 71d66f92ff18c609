/*
 * Binds the activity to the cache service: on connect it stores the service and the bound flag,
 * loads the cache file named for this activity class and starts the cache sync; on disconnect it
 * clears both fields.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6 implements ServiceConnection {
	final Audio108819 activity;

	CacheServiceConnection6(Audio108819 activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.cacheBound = true;
		activity.cacheService.loadCache("Audio108819_cache.dat");
		Audio108819.getSavedListId();
		activity.startCacheSync();
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.cacheBound = false;
		activity.cacheService = null;
		Audio108819.getSavedListId();
	}
}
