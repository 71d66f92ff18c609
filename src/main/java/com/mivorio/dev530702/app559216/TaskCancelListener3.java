/*
 * Handles cancelling the dialog with id 3 while a track-info task exists. It cancels the task,
 * which may interrupt it, then runs two owner callbacks and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TaskCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio108762 activity;

    TaskCancelListener3(Audio108762 a) {
        activity = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no task, cancelling does nothing, and dialog 3 is not removed here.
        if (activity.trackInfoTask != null) {
            activity.trackInfoTask.cancel(true);
            Audio108762.access$5300(activity);
            Audio108762.access$5000(activity);
            activity.removeDialog(3);
        }
    }
}
