/*
 * Connection callback for the audio cache service used by Audio108774. Connecting stores the
 * service, sets cacheBound and loads "Audio108774_cache.dat", then calls access$4800.
 * Disconnecting clears cacheBound and calls access$7800 and then access$4800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108774CacheConnection implements ServiceConnection {
    final Audio108774 audio;

    Audio108774CacheConnection(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // Both casts assume the bound service hands back a ServiceBinder wrapping an
        // AudioCacheService; any other binder throws ClassCastException here.
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        this.audio.cacheBound = true;
        this.audio.cacheService.load("Audio108774_cache.dat");
        Audio108774.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.cacheBound = false;
        Audio108774.access$7800(this.audio);
        Audio108774.access$4800();
    }
}
