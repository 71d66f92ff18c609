/*
 * Manages the activity's binding to the cache service. On connect, the service is taken from the
 * binder and cacheBound is set. The Audio108783_cache.dat cache is then loaded and a cache sync is
 * started. On disconnect, cacheBound is cleared and onCacheServiceLost is called.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108783CacheConnection implements ServiceConnection {
    Audio108783CacheConnection(final Audio108783 a) {
        activity = a;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.cacheBound = true;
        activity.cacheService.loadCache("Audio108783_cache.dat");
        activity.startCacheSync();
        Audio108783.getPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.cacheBound = false;
        activity.onCacheServiceLost();
        Audio108783.getPlaybackMode();
    }

    // instance variables
    final Audio108783 activity;
}
