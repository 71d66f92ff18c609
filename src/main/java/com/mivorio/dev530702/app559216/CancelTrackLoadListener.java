package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTrackLoadListener implements DialogInterface.OnCancelListener {
    final TrackInfoActivity activity;

    CancelTrackLoadListener(TrackInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no refresh task, cancelling does nothing. Otherwise the task is interrupted and the
        // track state is reset.
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            TrackInfoActivity.refreshTrackView(activity);
            TrackInfoActivity.clearTrackState(activity);
            activity.removeDialog(3);
        }
    }
}
