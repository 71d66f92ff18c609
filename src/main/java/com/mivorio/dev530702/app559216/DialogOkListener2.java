package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener2
    implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    DialogOkListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Pressing the dialog button clears the shown flag, the same as cancelling.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.infoDialogShown = false;
    }
}
