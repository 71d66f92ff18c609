/*
 * Turns the downloader's progress broadcasts into cache-entry updates and relays them as the cache
 * service's own broadcasts. Each branch ignores a broadcast whose FROM_URI is empty or is not an
 * entry in the service's current map, so downloads the map does not know about change nothing.
 * DOWNLOADING and DOWNLOADED update the entry and are rebroadcast with the target path. CANCELLED
 * only changes the entry's state, and ERROR changes the state and sends an error broadcast.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheService$FileDownloaderReceiver(AudioCacheService service) { this.service = service; }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.mivorio.dev530702.app559216.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
      String fromUri = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cacheMap.contains(fromUri))) {
        String toPath = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.TO_PATH");
        // The state moves from QUEUED, which download sets, to DOWNLOADING only here, once the
        // downloader reports that it has begun.
        this.service.cacheMap.setState(fromUri, CacheState.DOWNLOADING);
        this.service.sendDownloading(fromUri, toPath);
      }
    }
    if ("com.mivorio.dev530702.app559216.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
      String fromUri = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cacheMap.contains(fromUri))) {
        String toPath = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.TO_PATH");
        // Marking the entry cached is what lets a later download call without overwrite answer
        // from the cache instead of fetching again, as long as the file still exists at its local
        // path.
        this.service.cacheMap.setCached(fromUri, true);
        this.service.cacheMap.setState(fromUri, CacheState.DOWNLOADED);
        // autoplay travels from the download request through the downloader and back, so the final
        // broadcast tells listeners whether to play the file.
        boolean autoplay = intent.getBooleanExtra("com.mivorio.dev530702.app559216.extra.AUTOPLAY", false);
        this.service.sendDownloaded(fromUri, toPath, autoplay);
      }
    }
    else if ("com.mivorio.dev530702.app559216.FileDownloader.broadcast.CANCELLED".equals(action)) {
      String fromUri = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cacheMap.contains(fromUri))) {
        // No broadcast is sent for a cancel; only the entry's state records it.
        this.service.cacheMap.setState(fromUri, CacheState.CANCELLED);
      }
    }
    else if ("com.mivorio.dev530702.app559216.FileDownloader.broadcast.ERROR".equals(action)) {
      String fromUri = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FROM_URI");
      if ((fromUri != null) && (fromUri.length() > 0) && (this.service.cacheMap.contains(fromUri))) {
        this.service.cacheMap.setState(fromUri, CacheState.ERROR);
        String error = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.ERROR_MESSAGE");
        // Without a message the bare error broadcast is sent, whose FILE extra is empty, so the
        // failing URI is not reported.
        if ((error != null) && (error.length() > 0))
          this.service.sendError(fromUri, error);
        else
          this.service.sendError();
      }
    }
  }
}
