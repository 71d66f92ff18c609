/*
 * Flips Audio108808's blinkingView between visible and invisible once per run. It does not re-post
 * itself, so something else must run it repeatedly to blink.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class VisibilityBlinkRunnable implements Runnable {

  VisibilityBlinkRunnable (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void run () {

    if (this.owner.blinkingView != null) {

      if (this.owner.blinkVisible) {
        this.owner.blinkingView.setVisibility(View.VISIBLE);
      } else {
        this.owner.blinkingView.setVisibility(View.INVISIBLE);
      }

      // The flag is flipped after use: true shows the view now and hides it on the next run, and
      // the flag is left alone while the view is null.
      this.owner.blinkVisible = !this.owner.blinkVisible;
    }
  }

  final Audio108808 owner;
}
