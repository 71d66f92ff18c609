/*
 * Handles changes on the playback seek bar: changes made by the user seek the player when seeking
 * is allowed, and they update the time label.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListener4 implements SeekBar.OnSeekBarChangeListener {
    private final Audio108772 activity;

    ProgressSeekListener4(Audio108772 activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code arrive with fromUser false, so the periodic updater never
        // causes a seek. The label still updates when canSeek is false.
        if (fromUser && activity.playerService != null) {
            if (activity.canSeek()) {
                activity.playerService.seekTo(progress);
            }
            activity.setTimeLabel(Audio108772.formatTime(progress));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
