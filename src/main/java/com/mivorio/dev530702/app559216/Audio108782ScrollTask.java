/*
 * Restores the given ScrollView to the activity's saved trackInfoScrollY, keeping the horizontal
 * offset at zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class Audio108782ScrollTask implements Runnable {
    Audio108782ScrollTask(final Audio108782 a, final ScrollView scrollView) {
        this.activity = a;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
    	scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

    // instance variables
    final ScrollView scrollView;
    final Audio108782 activity;

}
