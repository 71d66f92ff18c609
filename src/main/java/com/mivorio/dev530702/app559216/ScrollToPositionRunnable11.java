/*
 * Scrolls the given view to the activity's stored vertical offset, with horizontal offset zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable11 implements Runnable {
    final Audio108799 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable11(Audio108799 audio, ScrollView scrollview) {
        activity = audio;
        scrollView = scrollview;
    }
    public final void run() {
        // scrollY is read when the runnable runs, not when it is created.
        scrollView.scrollTo(0, activity.scrollY);
    }
}
