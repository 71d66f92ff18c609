/*
 * Scrolls the given ScrollView to Audio108812's trackInfoScrollY with x fixed at 0. The offset is
 * read when run, not when the runnable is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToOffsetRunnable implements Runnable {

  final Audio108812 activity;
  final ScrollView scrollView;

  ScrollToOffsetRunnable(final Audio108812 activity, final ScrollView scrollView) {
    this.activity = activity;
    this.scrollView = scrollView;
  }

  @Override
  public final void run() {
    scrollView.scrollTo(0, activity.trackInfoScrollY);
  }
}
