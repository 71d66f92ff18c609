/*
 * Binds the cache service into the Audio108818 activity. On connect it stores the service, marks
 * it bound, loads the cache index file and starts cache syncing. On disconnect it clears the bound
 * flag and stops the blinking active-caching indicator.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection5 implements ServiceConnection
{
	final Audio108818 audio;
	
	
	CacheServiceConnection5(final Audio108818 audio)
	{
		this.audio = audio;
	}


	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service)
	{
		this.audio.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		this.audio.cacheBound   = true;

		this.audio.cacheService.loadIndex("Audio108818_cache.dat");
		this.audio.startCacheSync();

		Audio108818.getPlaybackOptions();
	}


	@Override
	public void onServiceDisconnected(final ComponentName name)
	{
		this.audio.cacheBound   = false;

		Audio108818.stopBlinkingActiveCachingIndicator(this.audio);
		Audio108818.getPlaybackOptions();
	}
}
