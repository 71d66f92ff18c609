/*
 * Tracks the cache service binding for the activity. On connect it takes the service from the
 * binder, sets serviceReady, loads the cache file and starts the cache sync. On disconnect it
 * clears the flag and the reference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Handles connect/disconnect events for the cache service and loads the cache file on connect.
 */
final class CacheServiceConnection20 implements ServiceConnection {
   final Audio108787 activity;

   CacheServiceConnection20(Audio108787 activity) {
      this.activity = activity;
   }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
      Audio108787 target = this.activity;
      target.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
      this.activity.serviceReady = true;
      // load goes through the activity's field, so the service has to be stored first.
      this.activity.audioCacheService.load("Audio108787_cache.dat");
      target = this.activity;
      Audio108787.currentSelection();
      this.activity.startCacheSync();
   }

   public final void onServiceDisconnected(ComponentName name) {
      this.activity.serviceReady = false;
      this.activity.audioCacheService = null;
      Audio108787 target = this.activity;
      Audio108787.currentSelection();
   }
}
