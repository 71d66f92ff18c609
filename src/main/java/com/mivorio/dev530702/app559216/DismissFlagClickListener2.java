/*
 * Clears infoDialogShowing on the Audio108791 activity when any dialog button is clicked; the
 * button index is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissFlagClickListener2 implements DialogInterface.OnClickListener {

    DismissFlagClickListener2(Audio108791 audioactivity3) {
        activity = audioactivity3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int j) {
        activity.infoDialogShowing = false;
    }

    private final Audio108791 activity;
}
