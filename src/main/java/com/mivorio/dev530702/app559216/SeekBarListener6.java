/*
 * Seeks the audio service only on user drags while playback is active. The time text follows the
 * thumb whenever the service is bound, even when no seek happens. Progress set from code, as the
 * progress ticker does, is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener6 implements SeekBar.OnSeekBarChangeListener {
	final Audio108768 audio;

	SeekBarListener6( Audio108768 audio ) {
		this.audio = audio;
	}

	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
		if( fromUser ) {
			if( this.audio.audioService != null ) {
				if (this.audio.isPlaybackActive() ) {
					this.audio.audioService.seekTo( progress );
				}
				this.audio.updateTimeText(Audio108768.getTimeText( progress ) );
			}
		}
	}

	@Override
	public void onStartTrackingTouch( SeekBar seekBar ) {
		// Not interested
	}

	@Override
	public void onStopTrackingTouch( SeekBar seekBar ) {
		// Not interested
	}
}
