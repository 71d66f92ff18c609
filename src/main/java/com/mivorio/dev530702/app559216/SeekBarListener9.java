/*
 * Acts only on user-made seek bar changes while the audio service is non-null. It seeks the
 * service when the activity reports the track seekable, and always updates the time text to the
 * new value. Touch start and stop do nothing.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener9 implements SeekBar.OnSeekBarChangeListener {
	private final Audio108789 activity;

	SeekBarListener9(Audio108789 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && (this.activity.audioService != null)) {
			if (this.activity.isSeekable()) {
				this.activity.audioService.seekTo(progress);
			}
			this.activity.setTimeText(Audio108789.access$3000(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
