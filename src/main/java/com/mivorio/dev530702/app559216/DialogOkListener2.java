/*
 * Clears showingTrackInfo when a button of the attached dialog is clicked, so closing with a
 * button also resets the flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener2
    implements DialogInterface.OnClickListener {
    private final Audio108771 activity;

    DialogOkListener2(Audio108771 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.showingTrackInfo = false;
    }
}
