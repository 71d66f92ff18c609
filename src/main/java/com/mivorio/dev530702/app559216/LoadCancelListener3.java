package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadCancelListener3
    implements DialogInterface.OnCancelListener {
    private final PlayerActivity activity;

    LoadCancelListener3(PlayerActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface paramDialogInterface) {

            // Only a pending refresh task is cancelled and its fetch and track state reset; with
            // none, nothing changes.
            if (activity.refreshTask != null) {
            activity.refreshTask.cancel(true);
            PlayerActivity.clearFetchState(activity);
            PlayerActivity.resetTrackState(activity);
            activity.removeDialog(3);
        }
    }
}
