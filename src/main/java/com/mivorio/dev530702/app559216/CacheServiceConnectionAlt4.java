/*
 * Handles the cache service binding for Audio108788. On connect it stores the service, sets
 * serviceReady, loads that activity's cache file and starts the cache sync. On disconnect it
 * clears the flag and drops the reference through clearCacheReference.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionAlt4 implements ServiceConnection {
   final Audio108788 activity;

   CacheServiceConnectionAlt4(Audio108788 activity) {
      this.activity = activity;
   }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
      Audio108788 target = this.activity;
      target.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
      this.activity.serviceReady = true;
      // The field is set just above, which this call depends on.
      this.activity.audioCacheService.load("Audio108788_cache.dat");
      this.activity.startCacheSync();
      target = this.activity;
      Audio108788.currentSelection();
   }

   public final void onServiceDisconnected(ComponentName name) {
      this.activity.serviceReady = false;
      Audio108788.clearCacheReference(this.activity);
      Audio108788 target = this.activity;
      Audio108788.currentSelection();
   }
}
