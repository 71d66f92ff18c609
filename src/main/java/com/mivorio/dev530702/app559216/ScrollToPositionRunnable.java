/*
 * Scrolls the given ScrollView to the owner's trackInfoScrollY at x 0. The value is read when the
 * runnable runs, not when it is created.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
  ScrollToPositionRunnable (Audio108808 owner, ScrollView parameter) {
    this.owner = owner;
    this.scrollView = parameter;
  }

  @Override
  public final void run () {
    this.scrollView.scrollTo(0, this.owner.trackInfoScrollY);
  }

  final ScrollView scrollView;
  final Audio108808 owner;
}
