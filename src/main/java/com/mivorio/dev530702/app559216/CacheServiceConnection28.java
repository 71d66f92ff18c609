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
        audio.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        audio.cacheServiceBound = true;
        // The cache index is reloaded from this fixed file name on every connect.
        audio.audioCacheService.load("Audio108801_cache.dat");
        Audio108801.currentPlaylistIndex();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // The bound flag is cleared before onCacheDisconnected runs.
        audio.cacheServiceBound = false;
        Audio108801.onCacheDisconnected(audio);
        Audio108801.currentPlaylistIndex();
    }
}
