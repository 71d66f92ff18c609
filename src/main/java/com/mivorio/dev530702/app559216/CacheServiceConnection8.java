/*
 * Connects the activity to the cache service. On connect it stores the service, marks it bound,
 * loads the state named "Audio108823_cache.dat" and starts cache sync. On disconnect it clears the
 * bound flag and calls access$7800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection8
    implements ServiceConnection
{
    final Audio108823 activity;

    CacheServiceConnection8(Audio108823 target)
    {
        activity = target;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder service)
    {
        // The binder must be a LocalBinder whose service is an AudioCacheService, or the casts
        // throw ClassCastException.
        activity.cacheService = (AudioCacheService)((LocalBinder) service).getService();
        activity.cacheServiceBound = true;
        activity.cacheService.loadState("Audio108823_cache.dat");
        activity.startCacheSync();
        Audio108823.access$4800();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheServiceBound = false;
        Audio108823.access$7800(activity);
        Audio108823.access$4800();
    }
}
