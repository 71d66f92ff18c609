/*
 * Binds the cache service for Audio108809. On connect it stores the service, marks it bound, loads
 * this activity's cache file and starts the sync. On disconnect it clears the bound flag and
 * notifies the owner.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheConnection implements ServiceConnection {

  CacheConnection (Audio108809 owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected (ComponentName className, IBinder service) {
    this.owner.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
    this.owner.cacheServiceBound = true;
    // The file name is fixed to this activity, so Audio108808 loads a different cache file through
    // CacheServiceConnection.
    this.owner.cacheService.loadCache("Audio108809_cache.dat");
    this.owner.startCacheSync();
  }

  @Override
  public final void onServiceDisconnected (ComponentName name) {
    this.owner.cacheServiceBound = false;
    this.owner.onCacheServiceDisconnected();
  }

  final Audio108809 owner;
}
