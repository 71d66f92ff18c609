/*
 * Scrolls the given ScrollView back to the activity's stored trackInfoScrollY, with the horizontal
 * offset fixed at zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class Audio108783ScrollTask implements Runnable {
    Audio108783ScrollTask(final Audio108783 a, final ScrollView scrollView) {
        this.activity = a;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
    	scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

    // instance variables
    final ScrollView scrollView;
    final Audio108783 activity;

}
