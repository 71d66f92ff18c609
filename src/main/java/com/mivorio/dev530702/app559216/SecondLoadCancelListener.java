/*
 * Stops the activity's refresh task when the attached dialog is cancelled, then resets the
 * activity's fetch and track state.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondLoadCancelListener
    implements DialogInterface.OnCancelListener {
    private final Audio108772 activity;

    SecondLoadCancelListener(Audio108772 activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        // Nothing happens when no task is set. cancel(true) may interrupt the task's thread, and
        // removeDialog makes the next showDialog(3) build that dialog anew.
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            Audio108772.clearFetchState(activity);
            Audio108772.resetTrackState(activity);
            activity.removeDialog(3);
        }
    }
}
