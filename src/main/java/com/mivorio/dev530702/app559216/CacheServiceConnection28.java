/*
 * Binds Audio108801 to the cache service. On connect it stores the service, sets mCacheEnabled,
 * loads the cache file and starts cache sync. On disconnect it clears both fields again.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection28 implements ServiceConnection {

    final Audio108801 audio;

    CacheServiceConnection28(final Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
        // throw ClassCastException.
        audio.mAudioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        audio.mCacheEnabled = true;
        audio.mAudioCacheService.load("Audio108801_cache.dat");
        Audio108801.currentPlaylistIndex();
        audio.startCacheSync();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // The bound flag is cleared before the service reference.
        audio.mCacheEnabled = false;
        audio.mAudioCacheService = null;
        Audio108801.currentPlaylistIndex();
    }
}
