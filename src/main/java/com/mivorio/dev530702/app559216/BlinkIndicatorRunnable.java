/*
 * Makes the blink indicator alternate: each run applies the current blinkVisible value and then
 * flips it, so each posting swaps visibility. Nothing happens while blinkView is null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkIndicatorRunnable implements Runnable {

  final Audio108813 activity;

  BlinkIndicatorRunnable(final Audio108813 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (activity.blinkView != null) {
      if (activity.blinkVisible) {
        activity.blinkView.setVisibility(View.VISIBLE);
      } else {
        activity.blinkView.setVisibility(View.INVISIBLE);
      }
      activity.blinkVisible = !activity.blinkVisible;
    }
  }
}
