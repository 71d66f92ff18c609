/*
 * On connection it stores the cache service, loads its data file and starts syncing. On
 * disconnection it clears the bound flag and the cache state.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/*
	Handle the cache service connection callbacks.
*/
final class CacheServiceConnection25 implements ServiceConnection
{
    final Audio108796 audio;

    CacheServiceConnection25 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected (final ComponentName className, final IBinder iBinder)
    {
        // The service is assigned before load and startCacheSync, so both can reach it through
        // audio.
        audio.cacheService = (AudioCacheService)((ServiceBinder)iBinder).getService();
        audio.cacheBound = true;
        // The file name is fixed per activity class.
        audio.cacheService.load("Audio108796_cache.dat");
        audio.startCacheSync();
        audio.getPlaybackMode();
    }

    @Override
    public final void onServiceDisconnected (final ComponentName className)
    {
        audio.cacheBound = false;
        audio.clearCacheState();
        audio.getPlaybackMode();
    }
}
