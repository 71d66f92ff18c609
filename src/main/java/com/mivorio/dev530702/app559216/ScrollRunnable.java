/*
 * Scrolls the given view to the activity's scrollPosition as it stands when this runs, not when
 * the runnable was created.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable
{
	final Audio108804 activity;
	final ScrollView scrollView;


	ScrollRunnable(Audio108804 a, ScrollView v)
	{
		activity = a;
		scrollView = v;
	}


	public final void run()
	{
		scrollView.scrollTo(0, activity.scrollPosition);
	}
}
