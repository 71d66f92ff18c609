/*
 * Scrolls the given ScrollView to the owner's infoScrollY. It reads the value at run time, so a
 * value changed after posting still applies.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable4 implements Runnable {
    final Audio108762 activity;
    final ScrollView  view;
    
    ScrollToPositionRunnable4(Audio108762 a, final ScrollView v) {
        activity = a;
        view     = v;
    }
    
    @Override
    public final void run() {
        view.scrollTo(0, activity.infoScrollY);
    }
}
