/*
 * Clears infoDialogShown when a button of the attached dialog is clicked, so closing with a button
 * also resets the flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondDialogOkListener
    implements DialogInterface.OnClickListener {
    private final Audio108772 activity;

    SecondDialogOkListener(Audio108772 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.infoDialogShown = false;
    }
}
