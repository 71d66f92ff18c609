/*
 * Clears Audio108761's trackDialogOpen flag on any button click of the dialog it is attached to,
 * whichever button was pressed.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondaryDismissOnClickListener implements DialogInterface.OnClickListener {
    final Audio108761 activity;

    SecondaryDismissOnClickListener(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.trackDialogOpen = false;
    }
}
