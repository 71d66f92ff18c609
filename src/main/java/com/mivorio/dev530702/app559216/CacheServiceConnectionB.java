/*
 * Tracks Audio108771's link to its cache service: connect stores the service, marks it bound,
 * hands it the activity's cache file name and starts a cache sync, while disconnect clears only
 * the bound flag and calls access$7800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionB implements ServiceConnection
{
	final Audio108771 audioActivity;
	
	CacheServiceConnectionB(Audio108771 audio) 
	{
		super();
		audioActivity = audio;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		// Both casts throw ClassCastException if the binder is not a ServiceBinder holding an
		// AudioCacheService.
		audioActivity.cacheService = (AudioCacheService) ((ServiceBinder) service).a();
		audioActivity.serviceBound = true;
		audioActivity.cacheService.i("Audio108771_cache.dat");
		Audio108771.access$4800();
		audioActivity.startCacheSync();
	}

	public final void onServiceDisconnected(ComponentName className)
	{
		audioActivity.serviceBound = false;
        Audio108771.access$7800(audioActivity);
        Audio108771.access$4800();
	}
}
