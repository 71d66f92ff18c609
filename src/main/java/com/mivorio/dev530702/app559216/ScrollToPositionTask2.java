package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

/**
 * Runnable task that scrolls the given view to the activity's saved scroll position.
 */
final class ScrollToPositionTask2 implements Runnable {

    final Audio108821 owner;
    final ScrollView scrollView;

    /**
     * Constructs a scroll task for the given scroll view.
     * @param owner the parent activity
     * @param scrollView the scroll view to scroll
     */
    ScrollToPositionTask2(Audio108821 owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // The x offset is always 0. The position is read when this runs, not when the task is
        // built, so a later value is picked up.
        scrollView.scrollTo(0, owner.scrollPosition);
    }
}
