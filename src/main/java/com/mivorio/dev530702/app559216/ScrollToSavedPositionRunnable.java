/*
 * Scrolls the view to x 0 and activity.savedScrollY; the value is read when the runnable runs, not
 * when it is created.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToSavedPositionRunnable implements Runnable {
    private final Audio108771 activity;
    private final ScrollView scrollView;

    ScrollToSavedPositionRunnable(Audio108771 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    public void run() {
        scrollView.scrollTo(0, activity.savedScrollY);
    }
}
