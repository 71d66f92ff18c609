/*
 * Handles seek bar changes for Audio108773: changes made by the user seek the player when seeking
 * is allowed, and they always update the time label.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SecondProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final Audio108773 activity;

    SecondProgressSeekListener(Audio108773 activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from code arrive with fromUser false, so position updates never
        // trigger a seek. The label still updates when canSeek is false.
        if (fromUser && activity.service != null) {
            if (activity.canSeek()) {
                activity.service.seekTo(progress);
            }
            activity.setTimeLabel(Audio108773.formatTime(progress));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
