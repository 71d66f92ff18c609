/*
 * Scrolls the view back to the owner's saved vertical scrollPosition, read at run time rather than
 * when this object was built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable3 implements Runnable {
	final Audio108767 audio;
	final ScrollView scrollView;

	ScrollRunnable3( Audio108767 audio, ScrollView scrollView ) {
		this.audio = audio;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.scrollTo( 0, this.audio.scrollPosition );
	}
}
