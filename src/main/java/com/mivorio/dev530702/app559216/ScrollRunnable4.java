/*
 * Scrolls a scroll view back to the vertical offset held in the activity's infoScrollY, always at
 * horizontal position 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable4 implements Runnable {
	final Audio108784 activity;
    final ScrollView scrollView;
	
	ScrollRunnable4(final Audio108784 parentActivity, final ScrollView targetScrollView) {
		this.activity = parentActivity;
		this.scrollView = targetScrollView;
	}
	
	public final void run() {
		this.scrollView.scrollTo(0, this.activity.infoScrollY);
	}
}
