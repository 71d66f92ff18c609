/*
 * Scrolls the given ScrollView to x 0 and the activity's scrollPosition, read at run time rather
 * than at construction.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3
    implements Runnable
{
    final Audio108822 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable3(Audio108822 target, ScrollView scroll)
    {
        activity = target;
        scrollView = scroll;
    }

    public final void run()
    {
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
