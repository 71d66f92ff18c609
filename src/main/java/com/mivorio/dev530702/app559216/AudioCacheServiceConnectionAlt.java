/*
 * Connects the Audio108792 activity to its cache service. On connect it stores the service, sets
 * cacheBound, loads that activity's cache file and starts cache sync. On disconnect it clears
 * cacheBound and notifies the activity.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ServiceConnection for the AudioCacheService.
 */
final class AudioCacheServiceConnectionAlt implements ServiceConnection {

    AudioCacheServiceConnectionAlt(Audio108792 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Throws ClassCastException if the binder is not a ServiceBinder holding an
        // AudioCacheService.
        activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.cacheBound = true;
        activity.cacheService.loadCache("Audio108792_cache.dat");
        activity.startCacheSync();

        Audio108792.getPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheBound = false;
        Audio108792.onCacheDisconnected(activity);
        Audio108792.getPlaybackMode();
    }

    private final Audio108792 activity;
}
