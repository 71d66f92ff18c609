/*
 * Scrolls the given ScrollView to Audio108775's infoScrollY with x at 0. The offset is read at run
 * time, not when the runnable is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class AudioPlayerActivityBScrollRunnable implements Runnable
{
	AudioPlayerActivityBScrollRunnable(Audio108775 activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run()
	{
		scrollView.scrollTo(0, activity.infoScrollY);
	}

	final Audio108775 activity;
	final ScrollView scrollView;
}
