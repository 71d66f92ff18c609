/*
 * Reacts only to user drags while the player is bound: seeks the player when it is playing this
 * playlist and always updates the elapsed-time text.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListenerTwo implements SeekBar.OnSeekBarChangeListener {
	final Audio108820 activity;

	ProgressSeekListenerTwo(Audio108820 activity) {
		this.activity = activity;
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && (activity.audioService != null)) {
			if (activity.isPlayingPlaylist()) {
				activity.audioService.seekTo(progress);
			}
			activity.setCurrentTime(Audio108820.formatTime(progress));
		}
	}
}
