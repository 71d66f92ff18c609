/*
 * Binds the activity to its cache service. On connection it stores the service, marks it bound,
 * loads the named cache file and starts the cache sync; on disconnection it clears the bound flag
 * and the activity's cache state.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection16
    implements ServiceConnection {
    private final Audio108772 activity;

    CacheServiceConnection16(Audio108772 activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService; any other type
        // throws ClassCastException here.
        activity.cacheService = (AudioCacheService) ((ServiceBinder) paramIBinder).getService();
        activity.cacheBound = true;
        activity.cacheService.load("Audio108772_cache.dat");
        Audio108772.getPlaybackOrder();
        activity.startCacheSync();
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
        activity.cacheBound = false;
        Audio108772.unbindCacheState(activity);
        Audio108772.getPlaybackOrder();
    }
}
