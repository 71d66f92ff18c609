/*
 * Seeks the audio service when the user drags the Audio108792 seek bar, and keeps the time text in
 * step with the drag.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener11 implements SeekBar.OnSeekBarChangeListener {

    SeekBarListener11(Audio108792 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Programmatic progress changes are ignored. When canSeek() is false, the text still
        // follows the drag but no seek happens.
        if (fromUser && activity.audioService != null) {
            if (activity.canSeek()) {
                activity.audioService.seekTo(progress);
            }
            activity.setTimeText(Audio108792.formatTime(progress));
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    private final Audio108792 activity;
}
