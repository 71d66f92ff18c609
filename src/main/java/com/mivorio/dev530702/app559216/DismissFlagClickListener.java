package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissFlagClickListener implements DialogInterface.OnClickListener
{
    final Audio108822 activity;

    DismissFlagClickListener(Audio108822 target)
    {
        activity = target;
    }

    /**
     * Any button clears dialogShowing; which button (`which`) is never checked.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialogShowing = false;
    }
}
