/*
 * Moves the given ScrollView to horizontal 0 and to Audio108825's infoScrollY, as that field holds
 * at the moment the runnable runs.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToEndRunnableB implements Runnable {
    final Audio108825 activity;
    final ScrollView scrollView;

    ScrollToEndRunnableB(Audio108825 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.activity.infoScrollY);
    }
}
