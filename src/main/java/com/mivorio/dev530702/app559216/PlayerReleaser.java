/*
 * Releases a MediaPlayer when run, used by PlayerController for a player still preparing; clearing
 * the field makes repeat runs do nothing.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaPlayer;

final class PlayerReleaser implements Runnable {
  private MediaPlayer player;
  
  PlayerReleaser(MediaPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void run() {
    if (player != null) {
      player.release();
      player = null;
    }
  }
}
