/*
 * Seek bar listener that seeks the audio service and updates the time label when the user drags
 * the bar; the touch start and stop callbacks do nothing.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekListener3 implements SeekBar.OnSeekBarChangeListener {
	final Audio108795 player;
	SeekListener3(Audio108795 aPlayer) {
		player = aPlayer;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Progress set from code, such as by the progress ticker, has fromUser false and is
		// ignored.
		if (fromUser && player.audioService != null) {
			if (player.canSeek()) {
				player.audioService.seekTo(progress);
			}
			// The label follows the drag even when seeking is not allowed.
			player.setTimeText(Audio108795.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
