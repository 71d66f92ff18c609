/*
 * Toggles Audio108809's blinkingView once per run and does nothing while the view is null. It
 * schedules no further runs itself.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class VisibilityBlinkTask implements Runnable {

  VisibilityBlinkTask (Audio108809 player) {
    this.player = player;
  }

  @Override
  public final void run () {

    if (this.player.blinkingView != null) {

      if (this.player.blinkVisible) {
        this.player.blinkingView.setVisibility(View.VISIBLE);
      } else {
        this.player.blinkingView.setVisibility(View.INVISIBLE);
      }

      // Flipped after the visibility is applied, so runs alternate: with the flag false the view
      // hides now and shows on the next run.
      this.player.blinkVisible = !this.player.blinkVisible;
    }
  }

  final Audio108809 player;
}
