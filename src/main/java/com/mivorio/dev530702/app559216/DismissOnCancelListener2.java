package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Cancelling the track dialog clears the open flag, just as a button click does.
 */
final class DismissOnCancelListener2 implements DialogInterface.OnCancelListener {
    final TrackInfoActivity activity;

    DismissOnCancelListener2(TrackInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.trackDialogOpen = false;
    }
}
