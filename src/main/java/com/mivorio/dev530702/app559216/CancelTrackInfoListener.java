/*
 * Cancels Audio108816's pending track info lookup when the dialog is cancelled. It clears the
 * loader and the item so that a later request starts fresh, then removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTrackInfoListener implements DialogInterface.OnCancelListener {

    final Audio108816 activity;

    CancelTrackInfoListener(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Does nothing when no loader is set, so repeated cancels have no further effect.
        if (activity.trackInfoLoader != null) {
            activity.trackInfoLoader.cancel(true);
            activity.trackInfoLoader = null;
            activity.trackInfoItem = null;
            activity.removeDialog(3);
        }
    }
}
