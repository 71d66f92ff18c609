/*
 * Wires the cache service into the shared screen. On connect it stores the service, marks it bound
 * and loads the cache file, and only then starts cache syncing. On disconnect it clears the bound
 * flag and releases the service.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection108786 implements ServiceConnection {
    final Audio108786 audio;

    CacheServiceConnection108786(Audio108786 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
        this.audio.cacheServiceBound = true;
        this.audio.cacheService.loadCache("Audio108786_cache.dat");
        this.audio.startCacheSync();
        Audio108786.getOwnerId();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audio.cacheServiceBound = false;
        this.audio.releaseCacheService();
        Audio108786.getOwnerId();
    }
}
