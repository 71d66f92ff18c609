package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Default handler for click events on dialog buttons.
 */
final class DismissOnClickListenerTwo
                                 implements DialogInterface.OnClickListener {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    DismissOnClickListenerTwo(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        // whichButton is never checked, so every button clears the flag that marks the playback
        // window as shown.
        audio.playingDialogShown = false;
    }
}
