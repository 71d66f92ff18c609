/*
 * Stores the cache service on Audio108812 and sets its bound flag. It then loads that class's own
 * cache file before startCacheSync, so the sync begins after the load call. On disconnect it
 * clears the flag and calls access$7800 and then access$4800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerCacheServiceConnection implements ServiceConnection
{
    final Audio108812 audio;

    PlayerCacheServiceConnection(final Audio108812 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder)
    {
        // Get instance of service...
        audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        audio.cacheServiceBound = true;

        // Initialize cache...
        audio.cacheService.load("Audio108812_cache.dat");
        // The load call comes first, so the sync starts only after the file has been requested.
        audio.startCacheSync();

        Audio108812.access$4800();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name)
    {
        // Cache is not running...
        audio.cacheServiceBound = false;

        Audio108812.access$7800(audio);

        Audio108812.access$4800();
    }
}
