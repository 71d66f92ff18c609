package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Callback for cache service binding lifecycle events.
 */
final class CacheServiceConnection7 implements ServiceConnection {

    final Audio108822 owner;

    /**
     * Constructs a cache service connection for the given activity.
     * @param owner the parent activity
     */
    CacheServiceConnection7(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast assumes the binder is a ServiceBinder wrapping an AudioService.
        owner.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        owner.cacheBound = true;

        // The cache file name is set as soon as the service binds, before anything else uses the
        // cache.
        owner.cacheService.setCacheFile("Audio108822_cache.dat");
        owner.startCacheSync();

        Audio108822.access$4800();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // This clears the bound flag before access$7800 runs.
        owner.cacheBound = false;
        Audio108822.access$7800(owner);
        Audio108822.access$4800();
    }
}
