/*
 * When a track-info load is pending, cancelling the dialog cancels that task with interruption,
 * clears and stops the loading, and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108783CancelListener implements DialogInterface.OnCancelListener {
    Audio108783CancelListener(final Audio108783 a) {
        activity = a;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.pendingLoadTask != null) {
            activity.pendingLoadTask.cancel(true);
            activity.clearInfoTask();
            activity.stopInfoLoading();
            activity.removeDialog(3);
        }
    }

    // instance variables
    final Audio108783 activity;
}
