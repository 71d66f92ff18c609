/*
 * Handles the connection to the audio cache service. On connect it stores the service, marks it
 * bound, loads the named cache file and starts the activity's cache sync. On disconnect it clears
 * the bound flag and lets the activity react.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108814CacheConnection implements ServiceConnection {
    final Audio108814 audio;

    Audio108814CacheConnection(Audio108814 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The service is assigned before loadCache and startCacheSync run, so code reading
        // audio.cacheService finds it set.
        this.audio.cacheService = (AudioCacheService)((ServiceBinder) service).getService();
        this.audio.cacheBound = true;
        this.audio.cacheService.loadCache("Audio108814_cache.dat");
        this.audio.startCacheSync();
        // The return value is discarded.
        Audio108814.currentIndex();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.cacheBound = false;
        Audio108814.onCacheDisconnected(this.audio);
        Audio108814.currentIndex();
    }
}
