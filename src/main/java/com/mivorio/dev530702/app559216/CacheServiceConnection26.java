package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connect helper for the caching service.
 */
final class CacheServiceConnection26
                                     implements ServiceConnection {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    CacheServiceConnection26(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder must wrap an AudioCacheService. Any other service fails the cast.
        audio.cacheService = (AudioCacheService)((ServiceBinder)service).getService();

        audio.cacheServiceBound = true;

        // Cache contents are reloaded from this file on every connection, after the bound flag is
        // set.
        audio.cacheService.load("Audio108798_cache.dat");
        audio.startCacheSync();
        
        Audio108798.getSourceName();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        audio.cacheServiceBound = false;
        
        // Cache state is cleared on disconnect. cacheService itself is not set to null.
        audio.clearCacheState();

        Audio108798.getSourceName();
    }
}
