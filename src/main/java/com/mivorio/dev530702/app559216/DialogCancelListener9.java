/*
 * Resets the activity's dialogShowing flag when the attached dialog is cancelled, so the flag no
 * longer reports it as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener9 implements DialogInterface.OnCancelListener {
    final Audio108799 activity;

    DialogCancelListener9(Audio108799 audio) {
        activity = audio;
    }
    public final void onCancel(DialogInterface dialogInterface) {
        activity.dialogShowing = false;
    }
}
