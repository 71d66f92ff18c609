/*
 * Scrolls the given ScrollView to Audio108760's scrollPosition. The position is read when the
 * runnable runs, not when it is posted.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToEndRunnable2 implements Runnable {
    final Audio108760 activity;
    final ScrollView scrollView;

    ScrollToEndRunnable2(Audio108760 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
