/*
 * Audio108817's cache service connection. On connect it stores the service, sets cacheBound,
 * passes it "Audio108817_cache.dat", calls access$4800 and then startCacheSync. On disconnect it
 * clears cacheBound and cacheService.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt
	implements ServiceConnection
{

	final Audio108817 activity;

	CacheServiceConnectionAlt(Audio108817 mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		activity.cacheService = (AudioCacheService)((ServiceBinder)ibinder).a();
		activity.cacheBound = true;
		activity.cacheService.i("Audio108817_cache.dat");
		Audio108817 audio108817 = activity;
		Audio108817.access$4800();
		activity.startCacheSync();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		activity.cacheBound = false;
		// Dropping the reference along with the flag means later null checks on cacheService see
		// that the service has gone.
		activity.cacheService = null;
		Audio108817 audio108817 = activity;
		Audio108817.access$4800();
	}
}
