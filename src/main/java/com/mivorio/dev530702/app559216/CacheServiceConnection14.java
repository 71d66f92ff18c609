/*
 * Receives the cache service binding for Audio108769. On connect it stores the service, marks it
 * bound, loads the cache data file and then starts the cache sync. On disconnect it clears the
 * bound flag and calls onCacheDisconnected.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection14 implements ServiceConnection {
    final Audio108769 activity;

    CacheServiceConnection14(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
        this.activity.serviceBound = true;
        // The cache file is loaded before startCacheSync runs.
        this.activity.cacheService.load("Audio108769_cache.dat");
        Audio108769.loadSavedPosition();
        this.activity.startCacheSync();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.serviceBound = false;
        this.activity.onCacheDisconnected();
        Audio108769.loadSavedPosition();
    }
}
