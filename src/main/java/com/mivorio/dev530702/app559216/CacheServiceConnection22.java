/*
 * Tracks the binding to the cache service. On connect it keeps the service, marks it bound, loads
 * the cache file and then starts cache sync, in that order. On disconnect it clears the bound flag
 * before running the remaining activity calls.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection22
	implements ServiceConnection
{

	CacheServiceConnection22(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		audio.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
		audio.cacheServiceBound = true;
		audio.cacheService.loadCacheFile("Audio108790_cache.dat");
		audio.startCacheSync();
		Audio108790.access$4800();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		audio.cacheServiceBound = false;
		Audio108790.access$7800(audio);
		Audio108790.access$4800();
	}

	final Audio108790 audio;
}
