/*
 * Flips playPauseView between visible and invisible on each run by toggling blinkVisible. It
 * reposts nothing, so each blink step takes a separate run, and it does nothing while the view is
 * null.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class PlayPauseBlinkTask implements Runnable {
	final Audio108767 audio;
	PlayPauseBlinkTask( Audio108767 audio ) {
		this.audio = audio;
	}

	@Override
	public void run() {
		if( this.audio.playPauseView != null ) {
			if( this.audio.blinkVisible ) {
				this.audio.playPauseView.setVisibility( View.VISIBLE );
			} else {
				this.audio.playPauseView.setVisibility( View.INVISIBLE );
			}
			this.audio.blinkVisible = !this.audio.blinkVisible;
		}
	}
}
