/*
 * Clears infoDialogShown when the dialog is cancelled, the same way DialogOkFlagListener does when
 * a button is clicked.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelFlagListener implements DialogInterface.OnCancelListener
{
    final Audio108823 activity;

    DialogCancelFlagListener(Audio108823 target)
    {
        activity = target;
    }

    public final void onCancel(DialogInterface dialog)
    {
        activity.infoDialogShown = false;
    }
}
