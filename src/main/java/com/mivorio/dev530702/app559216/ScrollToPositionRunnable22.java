package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

/**
 * Scrolls the given ScrollView to trackInfoScrollY with x at 0. The offset is read from
 * Audio108818 when the runnable runs, not when it is built.
 */
final class ScrollToPositionRunnable22 implements Runnable
{
	final Audio108818 audio;
	final ScrollView scrollView;
	
	
	ScrollToPositionRunnable22(final Audio108818 audio, final ScrollView view)
	{
		this.audio      = audio;
		this.scrollView = view;
	}
	
	
	@Override
	public void run()
	{
		this.scrollView.scrollTo(0, this.audio.trackInfoScrollY);
	}
}
