/*
 * Scrolls the given ScrollView to x 0 and the activity's trackInfoScrollY, reading that value when
 * run, not when the runnable is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable5 implements Runnable {
    final Audio108769 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable5(Audio108769 audio108769, ScrollView scrollView) {
        this.activity = audio108769;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.trackInfoScrollY);
    }
}
