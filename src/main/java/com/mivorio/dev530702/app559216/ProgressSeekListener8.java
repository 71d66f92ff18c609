package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

/**
 * Seek change listener that moves playback to the position the user picked.
 */
final class ProgressSeekListener8
                                 implements SeekBar.OnSeekBarChangeListener {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    ProgressSeekListener8(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar,
                                        final int progress, final boolean fromUser) {
        // setProgress calls from the progress updater also arrive here with fromUser false. Only a
        // user drag seeks.
        if (fromUser) {
            // With no playback service nothing happens, not even the time label update.
            if (null != audio.audioService) {
                //  Okay, if we are managing playback, try and change
                //  the playback location in it.
                if (audio.isManagingPlayback()) {
                    // progress goes straight to seekTo. The updater fills the bar from
                    // getPosition, so both use the same units.
                    audio.audioService.seekTo(progress);
                }

                // The label follows the drag even when playback is not managed here.
                audio.setTimeText(Audio108798.formatTime(progress));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        //  Nothing to do.
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        //  Nothing to do.
    }
}
