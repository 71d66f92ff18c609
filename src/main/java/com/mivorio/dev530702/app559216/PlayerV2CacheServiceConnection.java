/*
 * Tracks Audio108821's binding to the cache service. On connect it stores the service taken from
 * the binder, marks it bound, loads the index from Audio108821_cache.dat through the field just
 * set, and starts cache syncing. On disconnect it clears the bound flag and calls access$7800.
 * Both callbacks end with the static access$4800.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerV2CacheServiceConnection
   implements ServiceConnection
{
   final Audio108821 audio;

   PlayerV2CacheServiceConnection(Audio108821 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder)
   {
      this.audio.cacheService = (AudioCacheService)((ServiceBinder)binder).getService();
      this.audio.cacheServiceBound = true;
      this.audio.cacheService.loadIndex("Audio108821_cache.dat");
      this.audio.startCacheSync();
      Audio108821.access$4800();
   }

   @Override
   public final void onServiceDisconnected(ComponentName name)
   {
      this.audio.cacheServiceBound = false;
      Audio108821.access$7800(this.audio);
      Audio108821.access$4800();
   }
}
