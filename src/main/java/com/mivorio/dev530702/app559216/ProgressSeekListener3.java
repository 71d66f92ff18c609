/*
 * Seek bar listener for Audio108761. A user drag seeks the player when the activity allows
 * seeking, and updates the time text to the dragged position. Programmatic progress changes, and
 * the start and stop of touch tracking, are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListener3 implements SeekBar.OnSeekBarChangeListener {
    final Audio108761 activity;

    ProgressSeekListener3(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.playerService != null) {
            if (activity.canSeek()) {
                activity.playerService.seekTo(progress);
            }
            // The time label follows the thumb even when canSeek is false.
            activity.setTimeText(Audio108761.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
