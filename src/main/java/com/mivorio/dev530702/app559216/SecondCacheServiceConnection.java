/*
 * Binds the activity to the cache service. Connecting stores the service, marks it bound, loads
 * the state named "Audio108824_cache.dat" and starts cache sync. Disconnecting clears the bound
 * flag and calls access$7800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SecondCacheServiceConnection
    implements ServiceConnection
{
    final Audio108824 activity;

    SecondCacheServiceConnection(Audio108824 target)
    {
        activity = target;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder service)
    {
        // Both casts assume the binder is a LocalBinder serving an AudioCacheService; any other
        // binder throws ClassCastException.
        activity.cacheService = (AudioCacheService)((LocalBinder) service).getService();
        activity.cacheServiceBound = true;
        activity.cacheService.loadState("Audio108824_cache.dat");
        activity.startCacheSync();
        Audio108824.access$4800();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheServiceBound = false;
        Audio108824.access$7800(activity);
        Audio108824.access$4800();
    }
}
