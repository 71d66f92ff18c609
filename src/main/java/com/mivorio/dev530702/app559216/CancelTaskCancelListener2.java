/*
 * When the dialog is cancelled and a cache task exists, this cancels the task with interruption,
 * resets and clears the activity's track fields, and removes dialog 3. With no task, it does
 * nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskCancelListener2 implements DialogInterface.OnCancelListener {

    CancelTaskCancelListener2(Audio108791 audioactivity3) {
        activity = audioactivity3;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (activity.cacheTask != null) {
            activity.cacheTask.cancel(true);
            Audio108791.resetTrackFields(activity);
            Audio108791.clearTrackInfo(activity);
            activity.removeDialog(3);
        }
    }

    private final Audio108791 activity;
}
