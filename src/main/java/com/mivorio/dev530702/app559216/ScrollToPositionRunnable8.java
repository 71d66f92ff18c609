package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

/**
 * Scrolls the track info view to the activity's saved scroll position.
 */
final class ScrollToPositionRunnable8 implements Runnable {
   final Audio108787 activity;
   final ScrollView scrollView;

   ScrollToPositionRunnable8(Audio108787 activity, ScrollView scrollView) {
      this.activity = activity;
      this.scrollView = scrollView;
   }

   /**
    * Only the vertical offset is restored, and the horizontal position is always set to 0.
    */
   public final void run() {
      ScrollView view = this.scrollView;
      int scrollY = this.activity.trackInfoScrollY;
      view.scrollTo(0, scrollY);
   }
}
