/*
 * Scrolls the given view to x 0 and the activity's trackInfoScrollY. The offset is read at run
 * time, not at construction.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollViewRunnable implements Runnable
{
	final Audio108778 activity;

	final ScrollView scrollView;

	ScrollViewRunnable(Audio108778 activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run()
	{
		this.scrollView.scrollTo(0, this.activity.trackInfoScrollY);
	}
}
