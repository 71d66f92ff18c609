package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

/**
 * Listener that handles user-initiated seeks via the seek bar.
 */
final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {

    final Audio108822 owner;

    /**
     * Constructs a seek bar listener for the given activity.
     * @param owner the parent activity
     */
    SeekBarListener3(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Programmatic setProgress calls, such as the progress updates, arrive with fromUser
        // false. This check keeps them from causing a seek.
        if (fromUser && owner.service != null) {
            if (owner.canSeek()) {
                owner.service.seekTo(progress);
            }
            // Always update time label, even when seeking is unavailable
            owner.setTimeLabel(Audio108822.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
