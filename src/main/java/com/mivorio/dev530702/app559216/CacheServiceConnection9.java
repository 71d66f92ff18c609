/*
 * Tracks the AudioCacheService binding for Audio108825. On connect it stores the service, sets the
 * bound flag, loads the cache from "Audio108825_cache.dat" and starts cache syncing.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection9 implements ServiceConnection {
    final Audio108825 activity;

    CacheServiceConnection9(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.cacheService = (AudioCacheService) ((ServiceBinder)binder).getService();
        this.activity.cacheServiceBound = true;
        // Loading comes before startCacheSync, so syncing starts from the stored entries.
        this.activity.cacheService.loadCache("Audio108825_cache.dat");
        this.activity.startCacheSync();
        Audio108825.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The flag is cleared before access$7800 runs, and cacheService keeps its old reference.
        this.activity.cacheServiceBound = false;
        Audio108825.access$7800(this.activity);
        Audio108825.access$4800();
    }
}
