/*
 * Links Audio108816 to its cache service. On connect it takes the service from the binder, marks
 * it bound, passes it the file name "Audio108816_cache.dat", calls access$4800 and starts a cache
 * sync. On disconnect it clears the flag and the reference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4
        implements ServiceConnection {

    final Audio108816 activity;

    CacheServiceConnection4(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder is cast to ServiceBinder, so any other binder type throws ClassCastException
        // here. The field is assigned first because the calls that follow read it.
        activity.cacheService = (AudioCacheService) ((ServiceBinder) ibinder).a();
        activity.serviceBound = true;
        activity.cacheService.i("Audio108816_cache.dat");
        Audio108816 audio108816 = activity;
        Audio108816.access$4800();
        activity.startCacheSync();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // The flag and the service reference are cleared.
        activity.serviceBound = false;
        activity.cacheService = null;
        Audio108816 audio108816 = activity;
        Audio108816.access$4800();
    }
}
