/*
 * Reacts to the broadcasts a cache loader sends when it finishes, cancels or fails to read a cache
 * file, and writes the outcome into the owning service's shared fields. Each branch acts only when
 * the broadcast's filename equals the service's loadingName, so results for a file the service is
 * no longer waiting on are dropped. On success it swaps in the map carried by the broadcast,
 * relays a LOADED broadcast, and clears the loading fields so that a later startLoad of the same
 * name is not skipped.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
  /**
   * Back-reference whose package-private fields this receiver reads and writes directly.
   */
  final AudioCacheService service;

  public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service) { this.service = service; }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.LOADED".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      // The name match ties this result to the request that startLoad recorded; if a newer load
      // has replaced loadingName, this older result is ignored and the current map stays.
      if ((filename != null) && (filename.equals(this.service.loadingName))) {
        this.service.cacheFileName = filename;
        this.service.cacheMap = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev530702.app559216.extra.AUDIO_CACHE");
        // If the loaded file was also waiting as pending, clearing it stops the saver receiver
        // from loading it a second time after the next save.
        if (filename.equals(this.service.pendingName))
          this.service.pendingName = "";
        // The new map replaces the one that onCreate gave a listener, so it needs its own listener
        // before anyone is told the load finished.
        this.service.cacheMap.setListener(new CacheLoadListener(this));
        this.service.sendLoaded(filename);
        this.service.loading = false;
        this.service.loadingName = "";
      }
    } else if ("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      if ((filename != null) && (filename.equals(this.service.loadingName))) {
        // Cancel and error leave cacheFileName and cacheMap unchanged; only the loading fields are
        // reset.
        this.service.sendCancelled(filename);
        this.service.loading = false;
        this.service.loadingName = "";
      }
    } else if ("com.mivorio.dev530702.app559216.AudioCacheLoader.broadcast.ERROR".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      if ((filename != null) && (filename.equals(this.service.loadingName))) {
        this.service.sendError();
        this.service.loading = false;
        this.service.loadingName = "";
      }
    }
  }
}
