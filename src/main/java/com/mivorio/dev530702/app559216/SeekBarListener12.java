/*
 * Turns user drags on the Audio108801 seek bar into service seeks and time label updates.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener12 implements SeekBar.OnSeekBarChangeListener {
    final Audio108801 audio;

    SeekBarListener12(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code pass fromUser false and are ignored. When
        // isPlayingPlaylist is false, only the seek is skipped and the label still updates.
        if (fromUser && audio.mAudioService != null) {
            if (audio.isPlayingPlaylist()) {
                audio.mAudioService.seekTo(progress);
            }
            audio.setCurrentTimeText(TimeFormatter.a(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
