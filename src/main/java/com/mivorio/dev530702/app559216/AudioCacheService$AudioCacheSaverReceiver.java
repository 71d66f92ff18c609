/*
 * Handles the finished, cancelled and failed broadcasts of a cache save and then starts the load
 * that requestLoad deferred until the save was done. Each branch runs only when the broadcast's
 * filename matches the service's savingName; it relays the outcome, resets the saving fields, and
 * loads pendingName if one is set. All three outcomes take the pending load, so a failed or
 * cancelled save still moves on to the requested file.
 */
package com.mivorio.dev530702.app559216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver
{
  final AudioCacheService service;

  public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service) { this.service = service; }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.SAVED".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      // Matching savingName ignores results for a save that startSave has since replaced with a
      // different filename.
      if ((filename != null) && (filename.equals(this.service.savingName))) {
        this.service.sendSaved(filename);
        this.service.saving = false;
        this.service.savingName = "";
        // Load the cache file that was waiting for this save
        if ((this.service.pendingName != null) && (this.service.pendingName.length() > 0)) {
          this.service.startLoad(this.service.pendingName);
          // startLoad clears pendingName only when it actually sends a request, so clearing it
          // here as well keeps the name from lingering when startLoad returns early, for example
          // because that file is already being loaded.
          this.service.pendingName = "";
        }
      }
    } else if ("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      if ((filename != null) && (filename.equals(this.service.savingName))) {
        this.service.sendCancelled(filename);
        this.service.saving = false;
        this.service.savingName = "";
        if ((this.service.pendingName != null) && (this.service.pendingName.length() > 0)) {
          this.service.startLoad(this.service.pendingName);
          this.service.pendingName = "";
        }
      }
    } else if ("com.mivorio.dev530702.app559216.AudioCacheSaver.broadcast.ERROR".equals(action)) {
      String filename = intent.getStringExtra("com.mivorio.dev530702.app559216.extra.FILENAME");
      if ((filename != null) && (filename.equals(this.service.savingName))) {
        this.service.sendError();
        this.service.saving = false;
        this.service.savingName = "";
        if ((this.service.pendingName != null) && (this.service.pendingName.length() > 0)) {
          this.service.startLoad(this.service.pendingName);
          this.service.pendingName = "";
        }
      }
    }
  }
}
