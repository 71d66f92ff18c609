/*
 * Clears infoDialogShowing on the Audio108791 activity whenever the dialog this listener is
 * attached to is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissFlagCancelListener implements DialogInterface.OnCancelListener {

    DismissFlagCancelListener(Audio108791 audioactivity3) {
        activity = audioactivity3;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.infoDialogShowing = false;
    }

    private final Audio108791 activity;
}
