package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Listener that cancels the loading task when the loading dialog is cancelled.
 */
final class LoadCancelListener2 implements DialogInterface.OnCancelListener {

    final Audio108821 owner;

    /**
     * Constructs a cancel listener for the given activity.
     * @param owner the parent activity
     */
    LoadCancelListener2(Audio108821 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // When no load task is set, nothing is cleaned up here.
        if (owner.loadTask != null) {
            // Cancel the in-progress load
            owner.loadTask.cancel(true);

            // Clean up loading state
            Audio108821.access$5300(owner);
            Audio108821.access$5000(owner);
            // removeDialog drops the managed dialog, so the next showDialog(3) creates it again.
            owner.removeDialog(3);
        }
    }
}
