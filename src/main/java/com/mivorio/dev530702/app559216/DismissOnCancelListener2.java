/*
 * Clears Audio108760's trackDialogOpen flag when the dialog it is attached to is cancelled. The
 * click listener does the same on a button press.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissOnCancelListener2 implements DialogInterface.OnCancelListener {
    final Audio108760 activity;

    DismissOnCancelListener2(Audio108760 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.trackDialogOpen = false;
    }
}
