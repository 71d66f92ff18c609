/*
 * Clears Audio108761's trackDialogOpen flag when the dialog it is attached to is cancelled,
 * whether by the back key or by a touch outside the dialog.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondaryDismissOnCancelListener implements DialogInterface.OnCancelListener {
    final Audio108761 activity;

    SecondaryDismissOnCancelListener(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.trackDialogOpen = false;
    }
}
