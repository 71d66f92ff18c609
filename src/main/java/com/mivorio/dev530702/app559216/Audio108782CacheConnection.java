/*
 * Connects the activity to the cache service. On connect, the service taken from the binder is
 * stored and cacheBound is set before the cache file is loaded and a sync is started. On
 * disconnect, cacheBound is cleared and onCacheServiceLost runs.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108782CacheConnection implements ServiceConnection {
	final Audio108782 activity;
	
	Audio108782CacheConnection(Audio108782 audio108782) {
		activity = audio108782;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.cacheService = (AudioCacheService) ((ServiceBinder) ibinder).getService();
		activity.cacheBound = true;
		activity.cacheService.loadCache("Audio108782_cache.dat");
		activity.startCacheSync();
		Audio108782.getPlaybackMode();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.cacheBound = false;
		activity.onCacheServiceLost();
		Audio108782.getPlaybackMode();
	}
}
