/*
 * Binds Audio108761 to the cache service. On connect it stores the service, sets cacheBound, opens
 * the activity's cache file and then starts cache syncing. On disconnect it clears cacheBound and
 * lets the activity handle the loss; getPlayOrder is called on both paths.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection11 implements ServiceConnection {
    final Audio108761 activity;

    CacheServiceConnection11(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
        // throw.
        activity.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        activity.cacheBound = true;
        activity.cacheService.openCache("Audio108761_cache.dat");
        Audio108761.getPlayOrder();
        activity.startCacheSync();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.cacheBound = false;
        Audio108761.handleCacheDisconnect(activity);
        Audio108761.getPlayOrder();
    }
}
