/*
 * Binding callbacks for the cache service on Audio108775. On connect, it stores the service, marks
 * it bound and loads records from a file named after the activity. On disconnect, it clears the
 * bound flag and the activity's cache state. Both paths call getPlaybackOptions and ignore its
 * result.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioPlayerActivityBCacheConnection implements ServiceConnection
{
	AudioPlayerActivityBCacheConnection(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		// The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
		// throw ClassCastException.
		activity.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		activity.cacheServiceBound = true;

		activity.cacheService.loadCache("Audio108775_cache.dat");
		Audio108775.getPlaybackOptions();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		activity.cacheServiceBound = false;
		activity.clearCacheState();
		Audio108775.getPlaybackOptions();
	}

	final Audio108775 activity;
}
