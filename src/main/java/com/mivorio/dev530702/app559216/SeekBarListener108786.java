/*
 * Reacts only to changes made by the user while a service is present. It seeks the service only
 * when the screen allows seeking, but always updates the time text, so the label follows the thumb
 * even when a seek is refused.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener108786 implements SeekBar.OnSeekBarChangeListener {
    final Audio108786 audio;

    SeekBarListener108786(Audio108786 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.audio.audioService != null) {
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(progress);
            }
            this.audio.setTimeText(Audio108786.formatTime(progress));
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
