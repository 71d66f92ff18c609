package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Default handler for cancel events on dialogs.
 */
final class DismissOnCancelListener4
            implements DialogInterface.OnCancelListener {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108797 audio;

    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     */
    DismissOnCancelListener4(final Audio108797 parent) {
    	audio = parent;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog marks the playback window as no longer shown, the same as a button
        // click.
        audio.playingDialogShown = false;
    }
}
