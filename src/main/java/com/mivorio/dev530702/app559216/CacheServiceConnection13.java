/*
 * Hands the bound cache service to Audio108768. On connect it stores the service, sets cacheBound,
 * opens the cache file and only then starts cache sync. On disconnect it clears the flag and the
 * stored service.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection13 implements ServiceConnection {

	final Audio108768 audio;

	CacheServiceConnection13( Audio108768 audio ) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service ) {
		// The binder must be a ServiceBinder wrapping an AudioCacheService; any other binder
		// throws ClassCastException here.
		this.audio.cacheService = (AudioCacheService)( (ServiceBinder)service ).getService();
		this.audio.cacheBound = true;
		this.audio.cacheService.open( "Audio108768_cache.dat" );
		Audio108768.getTrackLoadedCallback();
		this.audio.startCacheSync();
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		this.audio.cacheBound = false;
		this.audio.clearCacheService();
		Audio108768.getTrackLoadedCallback();
	}
}
