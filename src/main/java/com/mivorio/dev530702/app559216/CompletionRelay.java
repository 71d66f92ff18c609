/*
 * Receives the MediaPlayer's completion callback for a PlayerController, marks it
 * PLAYBACK_COMPLETED, then forwards the callback to the controller's completion listener when one
 * is set.
 */
package com.mivorio.dev530702.app559216;

import android.media.MediaPlayer;

final class CompletionRelay implements MediaPlayer.OnCompletionListener {
  final PlayerController player;
  
  CompletionRelay(PlayerController player) {
    this.player = player;
  }
  @Override
  public final void onCompletion(MediaPlayer player) {
    // State changes first, so the forwarded listener already sees PLAYBACK_COMPLETED.
    this.player.setState(PlayerState2.PLAYBACK_COMPLETED);
    if (this.player.completionListener != null) {
      this.player.completionListener.onCompletion(player);
    }
  }
}
