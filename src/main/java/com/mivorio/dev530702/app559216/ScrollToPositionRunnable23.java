/*
 * Scrolls the given ScrollView to x 0 and the activity's scrollPosition; the position is read when
 * run, not when built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable23
    implements Runnable
{
    final Audio108823 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable23(Audio108823 target, ScrollView scroll)
    {
        activity = target;
        scrollView = scroll;
    }

    public final void run()
    {
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
