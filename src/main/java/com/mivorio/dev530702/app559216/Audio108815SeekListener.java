/*
 * Seeks the audio service when the user drags the seek bar, and updates the time label to the
 * dragged position.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class Audio108815SeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio108815 audio;

    Audio108815SeekListener(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as by the once-a-second updater, arrives with fromUser false
        // and is ignored, so it never triggers a seek.
        if (fromUser && this.audio.audioService != null) {
            if (this.audio.isPlaybackActive()) {
                this.audio.audioService.seekTo(progress);
            }
            // The label follows the drag even when playback is not active and no seek happens.
            this.audio.setCurrentTime(Audio108815.formatTime(progress));
        }
    }
}
