/*
 * Connects Audio108800 to AudioCacheService. On connect it stores the service in
 * audioCacheService, marks it bound, loads the activity's own cache file and then starts cache
 * sync. Disconnect is handled below.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt7 implements ServiceConnection {
    final Audio108800 activity;

    CacheServiceConnectionAlt7(Audio108800 radioplayer) {
        activity = radioplayer;
    }
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        activity.cacheBound = true;
        // This file name differs from the one Audio108799's connection loads, so the two
        // activities keep separate cache data.
        activity.audioCacheService.loadCache("Audio108800_cache.dat");
        activity.startCacheSync();
        activity.getPlayMode();
    }
    /**
     * cacheBound is cleared and onCacheDisconnected drops the service reference.
     */
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        Audio108800.onCacheDisconnected(activity);
        activity.getPlayMode();
    }
}
