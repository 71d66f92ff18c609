/*
 * Scrolls the given view to the activity's trackInfoScrollY, read when run rather than when
 * constructed, with x fixed at 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToRunnable2 implements Runnable
{
	final Audio108770 audioActivity;
	final ScrollView scrollView;

	ScrollToRunnable2(Audio108770 audio, ScrollView scrollview)
	{
		super();
		audioActivity = audio;
		scrollView = scrollview;
	}

	public final void run()
	{
		scrollView.scrollTo(0, audioActivity.trackInfoScrollY);
	}
}
