/*
 * When the dialog is cancelled and infoTask exists, it cancels the task with interruption, calls
 * access$5300 and access$5000, then removes dialog 3. A null task leaves everything untouched.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelTaskListener implements DialogInterface.OnCancelListener
{
    final Audio108823 activity;

    DialogCancelTaskListener(Audio108823 target)
    {
        activity = target;
    }

    public final void onCancel(DialogInterface dialog)
    {
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            Audio108823.access$5300(activity);
            Audio108823.access$5000(activity);
            activity.removeDialog(3);
        }
    }
}
