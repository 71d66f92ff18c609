/*
 * Seeks the Audio108774 playback service when the user drags the seek bar, and updates the time
 * label to match.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekListener108774 implements SeekBar.OnSeekBarChangeListener {
    final Audio108774 audio;

    SeekListener108774(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes with fromUser false are ignored, such as those from setProgress in the progress
        // updater, so programmatic updates never cause a seek.
        if (fromUser && this.audio.service != null) {
            if (this.audio.canSeek()) {
                this.audio.service.seekTo(progress);
            }
            // The label follows the drag even when canSeek is false and no seek happens.
            this.audio.setTimeLabel(Audio108774.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
