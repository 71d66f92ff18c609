/*
 * Scrolls the given ScrollView to Audio108761's scrollPosition. The value is read at run time, not
 * when the runnable is posted.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class SecondaryScrollToEndRunnable implements Runnable {
    final Audio108761 activity;
    final ScrollView scrollView;

    SecondaryScrollToEndRunnable(Audio108761 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
