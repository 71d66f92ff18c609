/*
 * Connects the cache service to the Audio108780 activity. On connect it stores the service, marks
 * it bound, loads the cache file and calls startCacheSync. On disconnect it clears the bound flag
 * and calls access$7800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection18 implements ServiceConnection {
  final Audio108780 audio;
  
  CacheServiceConnection18(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    // The binder must be a ServiceBinder, or this cast throws.
    audio.cacheService = (AudioCacheService)((ServiceBinder)paramIBinder).getService();
    audio.cacheServiceBound = true;
    audio.cacheService.loadCache("Audio108780_cache.dat");
    audio.startCacheSync();
    Audio108780.access$4800();
  }
  
  public final void onServiceDisconnected(ComponentName paramComponentName) {
    audio.cacheServiceBound = false;
    Audio108780.access$7800(audio);
    Audio108780.access$4800();
  }
}
