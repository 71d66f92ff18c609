/*
 * Cancel handler for Audio108760's track loading. When a refreshTask exists, it cancels it with
 * interruption, refreshes and clears the track state, and removes dialog 3. With no task,
 * cancelling does nothing here.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTrackLoadListener implements DialogInterface.OnCancelListener {
    final Audio108760 activity;

    CancelTrackLoadListener(Audio108760 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            Audio108760.refreshTrackView(activity);
            Audio108760.clearTrackState(activity);
            activity.removeDialog(3);
        }
    }
}
