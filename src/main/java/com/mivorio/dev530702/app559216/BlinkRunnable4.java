/*
 * Runnable that performs one blink step on the activity's blinkingView, showing or hiding it
 * according to blinkVisible and then flipping that flag so the next run does the opposite.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable4 implements Runnable {
  final Audio108760 activity;

  BlinkRunnable4(Audio108760 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // A null view skips the step and leaves the flag unchanged.
    if (activity.blinkingView != null) {
      if (activity.blinkVisible) {
        activity.blinkingView.setVisibility(View.VISIBLE);
      } else {
        activity.blinkingView.setVisibility(View.INVISIBLE);
      }

      activity.blinkVisible = !activity.blinkVisible;
    }
  }
}
