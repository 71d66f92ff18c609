package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Listener that marks the track info dialog as no longer showing when cancelled.
 * Copy of DialogCancelListener2 for use by Audio108822.
 */
final class RemoteDialogCancelListener implements DialogInterface.OnCancelListener {

    final Audio108822 owner;

    /**
     * Constructs a cancel listener for the given activity.
     * @param owner the parent activity
     */
    RemoteDialogCancelListener(Audio108822 owner) {
        this.owner = owner;
    }

    /**
     * Cancelling with the back button does not reach the button click listener. The flag is
     * cleared here so it is reset on that path too.
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        owner.dialogShowing = false;
    }
}
