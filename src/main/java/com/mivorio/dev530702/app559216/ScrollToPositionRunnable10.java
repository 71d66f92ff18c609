/*
 * Scrolls the given ScrollView to the activity's scrollPosition, read when run executes, with a
 * horizontal offset of 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable10 implements Runnable {

    ScrollToPositionRunnable10(Audio108791 audioactivity3, ScrollView scrollview) {
        activity = audioactivity3;
        scrollView = scrollview;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.scrollPosition);
    }

    private final Audio108791 activity;
    private final ScrollView scrollView;
}
