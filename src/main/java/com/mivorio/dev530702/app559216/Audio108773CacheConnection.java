/*
 * Tracks the binding to the audio cache service for the Audio108773 activity. On connect it stores
 * the service and marks it bound, then loads this activity's own cache file before calling
 * access$4800. On disconnect it clears the bound flag and calls access$7800 and then access$4800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio108773CacheConnection implements ServiceConnection {
    final Audio108773 audio;

    Audio108773CacheConnection(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is cast to ServiceBinder, so this connection only works with a service whose
        // binder is of that type.
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        this.audio.cacheBound = true;
        // The file name is specific to this activity, so Audio108774 keeps a separate cache file.
        this.audio.cacheService.load("Audio108773_cache.dat");
        Audio108773.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.cacheBound = false;
        Audio108773.access$7800(this.audio);
        Audio108773.access$4800();
    }
}
