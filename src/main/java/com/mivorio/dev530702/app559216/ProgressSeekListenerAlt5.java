/*
 * Forwards user drags of Audio108800's progress bar to the audio service as seeks and mirrors the
 * position in the time label.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListenerAlt5 implements SeekBar.OnSeekBarChangeListener {
    final Audio108800 activity;

    ProgressSeekListenerAlt5(Audio108800 audio) {
        activity = audio;
    }
    public final void onProgressChanged(SeekBar seekbar, int i1, boolean fromUser) {
        // Programmatic setProgress calls have fromUser false and are skipped, which keeps position
        // updates from feeding back into seeks. The label changes even for a stream that cannot
        // seek.
        if (fromUser && activity.audioService != null) {
            if (activity.isSeekable())
                activity.audioService.seekTo(i1);
            activity.setTimeText(Audio108800.formatTime(i1));
        }
    }
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
