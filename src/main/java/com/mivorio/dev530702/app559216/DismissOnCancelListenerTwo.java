package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Default handler for cancel events on dialogs.
 */
final class DismissOnCancelListenerTwo
            implements DialogInterface.OnCancelListener {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    DismissOnCancelListenerTwo(final Audio108798 parent) {
    	audio = parent;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog marks the playback window as no longer shown, the same as a button
        // click.
        audio.playingDialogShown = false;
    }
}
