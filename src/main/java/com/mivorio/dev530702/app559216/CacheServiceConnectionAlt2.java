/*
 * Binding callback for the audio cache service. On connect it stores the service on the owner,
 * marks it bound, loads the owner's cache file and starts cache syncing. On disconnect it clears
 * the bound flag and calls back into the owner.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt2 implements ServiceConnection {
    final Audio108763 owner;

    CacheServiceConnectionAlt2(Audio108763 o) {
        owner = o;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        owner.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        owner.cacheServiceBound = true;
        // Loading comes before startCacheSync, so the sync sees whatever loadCache has put in
        // place.
        owner.cacheService.loadCache("Audio108763_cache.dat");
        Audio108763.access$4800();
        owner.startCacheSync();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.cacheServiceBound = false;
        Audio108763.access$7800(owner);
        Audio108763.access$4800();
    }
}
