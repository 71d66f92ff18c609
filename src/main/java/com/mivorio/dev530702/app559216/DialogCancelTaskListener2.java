/*
 * On dialog cancel, stops a running refresh task with interruption, clears playback and track
 * details, and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelTaskListener2 implements DialogInterface.OnCancelListener {
    final Audio108799 activity;

    DialogCancelTaskListener2(Audio108799 audio) {
        activity = audio;
    }
    public final void onCancel(DialogInterface dialogInterface) {
        // With no refresh task nothing happens at all, including removal of dialog 3.
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            Audio108799.clearPlayback(activity);
            Audio108799.clearTrackDetails(activity);
            activity.removeDialog(3);
        }
    }
}
