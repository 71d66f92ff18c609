/*
 * Handles the connection to the audio cache service. On connect it stores the service, sets
 * audioBound and loads the named cache file. On disconnect it clears audioBound and lets the
 * activity react.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108815CacheConnection implements ServiceConnection {
    final Audio108815 audio;

    Audio108815CacheConnection(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.audio.audioCacheService = (AudioCacheService)((ServiceBinder) service).getService();
        this.audio.audioBound = true;
        this.audio.audioCacheService.loadCache("Audio108815_cache.dat");
        // The return value is discarded.
        Audio108815.currentIndex();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.audio.audioBound = false;
        Audio108815.onCacheDisconnected(this.audio);
        Audio108815.currentIndex();
    }
}
