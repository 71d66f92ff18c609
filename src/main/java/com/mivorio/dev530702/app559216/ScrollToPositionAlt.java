/*
 * Scrolls the given ScrollView to x 0 and Audio108816's trackInfoScrollY. The field is read when
 * run, not when constructed.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionAlt implements Runnable {

	final Audio108816 activity;
	final ScrollView scrollView;

	ScrollToPositionAlt(Audio108816 mainactivity, ScrollView scrollview) {
		activity = mainactivity;
		scrollView = scrollview;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
