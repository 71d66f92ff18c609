/*
 * Copies the audio service's position into seekBar and the time text. While the service is
 * playing, it posts the owner's progressRunnable again one second later, so updates stop once
 * playback stops. Without a seek bar it only calls checkControls.
 */
package com.mivorio.dev530702.app559216;

final class ProgressTicker2 implements Runnable {
	final Audio108768 audio;
	ProgressTicker2( Audio108768 audio ) {
		this.audio = audio;
	}

	@Override
	public void run() {
		if( this.audio.audioService != null ) {
			if( this.audio.seekBar != null ) {
				int position = this.audio.audioService.getPosition();
				// A position of -1 is still passed to the seek bar, but the text shows 0:00.
				if( position != -1 ) {
					this.audio.seekBar.setProgress( position );
					this.audio.updateTimeText(Audio108768.getTimeText( position ) );
				} else {
					this.audio.seekBar.setProgress( position );
					this.audio.updateTimeText( "0:00" );
				}

				if( this.audio.audioService.isPlaying() ) {
					this.audio.seekBar.postDelayed( this.audio.progressRunnable, 1000L );
				}
			} else {
				Audio108768.checkControls();
			}
		}
	}
}
