/*
 * Handles seek bar changes for an Audio108770. A user drag with a bound service updates the time
 * label, and also seeks the player when isPlayingPlaylist holds. Programmatic changes are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class PlaybackSeekListener22 implements SeekBar.OnSeekBarChangeListener {
    final Audio108770 activity;

    PlaybackSeekListener22(Audio108770 audio108770) {
        this.activity = audio108770;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isPlayingPlaylist()) {
                this.activity.audioService.seekTo(progress);
            }
            this.activity.setCurrentTime(Audio108770.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
