/*
 * Scrolls the ScrollView to the activity's scrollPosition, read when run rather than when built,
 * so a later change is picked up.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable9 implements Runnable {
	private final ScrollView scrollView;
	private final Audio108788 activity;

	ScrollToPositionRunnable9(Audio108788 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		this.scrollView.scrollTo(0, this.activity.scrollPosition);
	}
}
