/*
 * Stores the cache service on Audio108811 when it connects, loads its fixed cache file and only
 * then starts the cache sync. Disconnecting clears the bound flag and calls access$7800 and
 * access$4800 in that order.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection
{
    final Audio108811 audio;

    CacheServiceConnection2(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder)
    {
        // Get instance of service...
        this.audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        this.audio.cacheServiceBound = true;

        // Initialize cache...
        this.audio.cacheService.load("Audio108811_cache.dat");
        this.audio.startCacheSync();

        Audio108811.access$4800();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name)
    {
        // Cache is not running...
        audio.cacheServiceBound = false;

        // The bound flag is already false when this call runs.
        Audio108811.access$7800(audio);

        Audio108811.access$4800();
    }
}
