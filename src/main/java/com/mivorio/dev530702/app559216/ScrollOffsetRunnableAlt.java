/*
 * When run, scrolls the ScrollView to Audio108793's saved detailsScrollY, keeping horizontal
 * offset zero.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollOffsetRunnableAlt implements Runnable {
	final Audio108793 activity;
	final ScrollView view;
	
	ScrollOffsetRunnableAlt(Audio108793 activity, ScrollView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.scrollTo(0, activity.detailsScrollY);
	}

}
