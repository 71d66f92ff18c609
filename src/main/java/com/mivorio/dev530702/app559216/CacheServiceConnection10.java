/*
 * Connection callback for the cache service bound by an Audio108760 activity. On connect it stores
 * the service, marks it bound, loads the cache file and starts cache syncing; on disconnect it
 * clears the bound flag and calls back into the activity.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection10 implements ServiceConnection {
  final Audio108760 activity;

  CacheServiceConnection10(Audio108760 activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    // The binder must be a ServiceBinder whose service is an AudioCacheService, or the casts throw
    // ClassCastException; cacheService is assigned before loadCache is called on it.
    activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
    activity.cacheServiceBound = true;
    activity.cacheService.loadCache("Audio108760_cache.dat");
    Audio108760 owner = activity;
    Audio108760.access$4800();
    activity.startCacheSync();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    activity.cacheServiceBound = false;
    Audio108760.access$7800(activity);
    Audio108760 owner = activity;
    Audio108760.access$4800();
  }
}
