/*
 * Clears infoDialogShown when the attached dialog is cancelled, for example with the back key, so
 * the activity stops treating it as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondDialogDismissListener
    implements DialogInterface.OnCancelListener {
    private final Audio108772 activity;

    SecondDialogDismissListener(Audio108772 activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        activity.infoDialogShown = false;
    }
}
