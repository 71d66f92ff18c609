/*
 * Cancel handler for Audio108761's track loading. When a refreshTask exists, it cancels it with
 * interruption, refreshes and clears the track state, and removes dialog 3. With no task, a cancel
 * does nothing here.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class SecondaryCancelTrackLoadListener implements DialogInterface.OnCancelListener {
    final Audio108761 activity;

    SecondaryCancelTrackLoadListener(Audio108761 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            Audio108761.refreshTrackView(activity);
            Audio108761.clearTrackState(activity);
            activity.removeDialog(3);
        }
    }
}
