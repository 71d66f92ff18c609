/*
 * Resets dialogShowing on any button click of the attached dialog; the button index is ignored, so
 * every button acts the same.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListener6 implements DialogInterface.OnClickListener {
    final Audio108799 activity;

    DialogClickListener6(Audio108799 audio) {
        activity = audio;
    }
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogShowing = false;
    }
}
