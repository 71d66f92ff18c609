/*
 * Receives MediaPlayer errors for a PlayerController, moves it to ERROR, and forwards to the
 * controller's error listener, returning that listener's answer.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaPlayer;

final class ErrorRelay implements MediaPlayer.OnErrorListener {
  final PlayerController player;
  
  ErrorRelay(PlayerController player) {
    this.player = player;
  }
  
  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    player.setState(PlayerState2.ERROR);
    if (player.errorListener != null) {
      return player.errorListener.onError(mp, what, extra);
    }
    // With no listener set, false reports the error to MediaPlayer as unhandled.
    return false;
  }
}
