/*
 * Turns user drags of the progress bar into seeks on the audio service and keeps the elapsed-time
 * label in step.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListener9 implements SeekBar.OnSeekBarChangeListener {
    final Audio108799 activity;

    ProgressSeekListener9(Audio108799 audio) {
        activity = audio;
    }
    public final void onProgressChanged(SeekBar seekbar, int i1, boolean fromUser) {
        // Changes made in code arrive with fromUser false and are ignored, so the periodic updater
        // never triggers a seek. The label updates even when seeking is not possible.
        if (fromUser && activity.audioService != null) {
            if (activity.isSeekable())
                activity.audioService.seekTo(i1);
            activity.setTimeText(Audio108799.formatTime(i1));
        }
    }
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
