/*
 * Scrolls the given view vertically to the offset saved in activity.trackInfoScrollY, with
 * horizontal offset zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToRunnable implements Runnable {
	final Audio108819 activity;
	final ScrollView scrollView;

	ScrollToRunnable(Audio108819 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
