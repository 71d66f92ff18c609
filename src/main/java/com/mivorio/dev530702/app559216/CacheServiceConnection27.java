/*
 * Connects Audio108799 to AudioCacheService. On connect it stores the service, marks it bound,
 * loads this activity's cache file and starts cache sync. On disconnect it clears the flag and
 * lets the activity handle the loss.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection27 implements ServiceConnection {
    final Audio108799 activity;

    CacheServiceConnection27(Audio108799 radioplayer) {
        activity = radioplayer;
    }
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        activity.cacheBound = true;
        // The cache file name is specific to this activity, and loadCache is called before
        // startCacheSync.
        activity.cacheService.loadCache("Audio108799_cache.dat");
        activity.startCacheSync();
        activity.getPlayMode();
    }
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        Audio108799.onCacheDisconnected(activity);
        activity.getPlayMode();
    }
}
