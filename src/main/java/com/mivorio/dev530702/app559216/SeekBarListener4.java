/*
 * Applies the user's seek bar drags in Audio108825. Progress set from code arrives with fromUser
 * false and is ignored, as is any change while audioService is null.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener4 implements SeekBar.OnSeekBarChangeListener {
    final Audio108825 activity;

    SeekBarListener4(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isSeekable()) {
                this.activity.audioService.seekTo(progress);
            }

            // The time text follows the thumb even when the activity reports the track as not
            // seekable.
            this.activity.setTimeText(Audio108825.access$3000(progress));
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
