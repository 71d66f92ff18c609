package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears the owner's infoDialogShowing flag when a dialog button is clicked, so the activity no
 * longer treats the dialog as on screen.
 */
final class DialogClickListener2 implements DialogInterface.OnClickListener {
    final Audio108762 activity;
    
    DialogClickListener2(Audio108762 a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.infoDialogShowing = false;
    }
}
