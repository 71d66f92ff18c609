/*
 * Forwards seek bar drags to the player service. Start and stop of tracking are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener5 implements SeekBar.OnSeekBarChangeListener {
    final Audio108762 owner;

    SeekBarListener5(Audio108762 o) {
        owner = o;
    }

    @Override
    public final void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
        // Only user drags count, so progress set from code, as the position updater does, never
        // triggers a seek.
        if (fromUser && owner.audioService != null) {
            if (owner.canSeek())
                owner.audioService.seekTo(progress);
            // The position text follows the drag even when canSeek() refuses the seek.
            owner.setPositionText(Audio108762.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar s) {
    }
}
