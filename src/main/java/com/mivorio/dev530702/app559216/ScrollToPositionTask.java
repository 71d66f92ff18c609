/*
 * Scrolls the given ScrollView to x 0 and Audio108815's trackInfoScrollY. The offset is read at
 * run time, not at construction.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionTask implements Runnable {

	final Audio108815 player;
	final ScrollView scrollView;

	ScrollToPositionTask(Audio108815 activity, ScrollView scrollView)
	{
		this.player = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run()
	{
		scrollView.scrollTo(0, player.trackInfoScrollY);
	}
}
