/*
 * Scrolls the given ScrollView to Audio108792's stored detailsScrollY when run, with x fixed at
 * zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollOffsetRunnable implements Runnable {
	final Audio108792 activity;
	final ScrollView view;
	
	ScrollOffsetRunnable(Audio108792 activity, ScrollView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.scrollTo(0, activity.detailsScrollY);
	}

}
