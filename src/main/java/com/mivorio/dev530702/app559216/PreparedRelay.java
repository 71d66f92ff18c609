/*
 * Receives the MediaPlayer's prepared callback for a PlayerController, marks it PREPARED, then
 * forwards to the controller's prepared listener when one is set.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaPlayer;

final class PreparedRelay implements MediaPlayer.OnPreparedListener {
  final PlayerController player;
  
  PreparedRelay(PlayerController player) {
    this.player = player;
  }
  
  @Override
  public final void onPrepared(MediaPlayer player) {
    // State changes first, so the forwarded listener already sees PREPARED.
    this.player.setState(PlayerState2.PREPARED);
    if (this.player.preparedListener != null) {
      this.player.preparedListener.onPrepared(player);
    }
  }
}
