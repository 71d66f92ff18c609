/*
 * Sends seek-bar drags by the user to the audio service. Changes made from code, such as
 * setProgress in the progress updater, are ignored because fromUser is false.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekListener2 implements SeekBar.OnSeekBarChangeListener {
	final Audio108784 activity;
	
	SeekListener2(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}
	
    @Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
    		final boolean fromUser) {
    	if (fromUser) {
    		if (this.activity.audioService != null) {
    			if (this.activity.canSeek()) {
    				this.activity.audioService.seekTo(progress);
    			}
    		
    			// The time text follows the drag even when canSeek() rejects the seek.
    			this.activity.setTimeText(Audio108784.formatTime(progress));
    		}
    	}
    }

    @Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
