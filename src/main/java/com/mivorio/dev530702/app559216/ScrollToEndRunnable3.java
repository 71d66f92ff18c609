/*
 * Scrolls the given ScrollView vertically to the activity's scrollPosition with x fixed at 0. The
 * value is read when the runnable runs, not when it is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToEndRunnable3
	implements Runnable
{

	ScrollToEndRunnable3(Audio108789 audio108789, ScrollView scrollview)
	{
		audio = audio108789;
		scrollView = scrollview;
	}

	@Override
	public final void run()
	{
		scrollView.scrollTo(0, audio.scrollPosition);
	}

	final Audio108789 audio;
	final ScrollView scrollView;
}
