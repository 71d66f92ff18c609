/*
 * Scrolls the view back to the owner's saved vertical scrollPosition, read at run time rather than
 * when this object was built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable22 implements Runnable {
	final Audio108768 audio;
	final ScrollView scrollView;

	ScrollRunnable22( Audio108768 audio, ScrollView scrollView ) {
		this.audio = audio;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.scrollTo( 0, this.audio.scrollPosition );
	}
}
