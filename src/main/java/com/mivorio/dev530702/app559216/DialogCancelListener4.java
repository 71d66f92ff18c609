package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears the owner's infoDialogShowing flag when the info dialog is cancelled, so the activity no
 * longer treats it as on screen.
 */
final class DialogCancelListener4 implements DialogInterface.OnCancelListener {
    final Audio108762 activity;

    DialogCancelListener4(Audio108762 a) {
        activity = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.infoDialogShowing = false;
    }
}
