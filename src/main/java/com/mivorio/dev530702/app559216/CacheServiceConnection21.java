/*
 * Attaches the activity to its AudioCacheService. On connect it takes the service from the
 * ServiceBinder, marks it bound, sets its data file and starts cache syncing. On disconnect it
 * clears the bound flag and calls access$7800. Both paths end with access$4800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection21 implements ServiceConnection {
    private final Audio108789 activity;

    CacheServiceConnection21(Audio108789 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.cacheServiceBound = true;
        activity.cacheService.setDataFile("Audio108789_cache.dat");
        activity.startCacheSync();
        Audio108789.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheServiceBound = false;
        Audio108789.access$7800(activity);
        Audio108789.access$4800();
    }
}
