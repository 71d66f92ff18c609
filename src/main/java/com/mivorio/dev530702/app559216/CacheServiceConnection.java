/*
 * Binds the cache service for Audio108808. On connect it stores the service, marks it bound, loads
 * this activity's own cache file and starts the sync. On disconnect it clears the bound flag and
 * tells the owner.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
  CacheServiceConnection (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected (ComponentName className, IBinder service) {
    this.owner.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
    this.owner.cacheServiceBound = true;
    // Uses the same steps as CacheConnection with a different file name, so the two activities
    // load separate cache files.
    this.owner.cacheService.loadCache("Audio108808_cache.dat");
    this.owner.startCacheSync();
  }

  @Override
  public final void onServiceDisconnected (ComponentName name) {
    this.owner.cacheServiceBound = false;
    this.owner.onCacheServiceDisconnected();
  }

  final Audio108808 owner;
}
