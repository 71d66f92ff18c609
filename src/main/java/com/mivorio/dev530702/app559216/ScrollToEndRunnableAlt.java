/*
 * Scrolls the stored ScrollView to the activity's scrollPosition with x kept at 0. The position is
 * read at run time, not when the runnable is constructed.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToEndRunnableAlt
	implements Runnable
{

	ScrollToEndRunnableAlt(Audio108790 audio108790, ScrollView scrollview)
	{
		audio = audio108790;
		scrollView = scrollview;
	}

	@Override
	public final void run()
	{
		scrollView.scrollTo(0, audio.scrollPosition);
	}

	final Audio108790 audio;
	final ScrollView scrollView;
}
