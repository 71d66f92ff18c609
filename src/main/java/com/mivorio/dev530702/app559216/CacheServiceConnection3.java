/*
 * Connects Audio108813 to the cache service. On connect it stores the service, marks it bound,
 * loads the cache from a fixed file name and starts cache syncing. On disconnect it clears the
 * flag and calls onCacheServiceLost.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3 implements ServiceConnection {

  final Audio108813 activity;
  CacheServiceConnection3(final Audio108813 activity){
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(final ComponentName name, final IBinder service) {
    // A binder that is not a ServiceBinder throws ClassCastException before the bound flag is set.
    activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
    activity.cacheServiceBound = true;
    // The cache file is read before startCacheSync is called.
    activity.cacheService.loadCache("Audio108813_cache.dat");
    activity.startCacheSync();
    Audio108813.currentIndex();
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    activity.cacheServiceBound = false;
    activity.onCacheServiceLost();
    Audio108813.currentIndex();
  }
}
