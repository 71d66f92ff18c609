/*
 * Clears the activity's infoDialogShown flag on a dialog button click; the which argument is never
 * checked, so every button has the same effect.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkFlagListener implements DialogInterface.OnClickListener
{
    final Audio108823 activity;

    DialogOkFlagListener(Audio108823 target)
    {
        activity = target;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.infoDialogShown = false;
    }
}
