/*
 * Clears the activity's showingTrackInfo flag whenever the dialog it is attached to is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio108769 activity;

    LoadingDialogCancelListener(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.showingTrackInfo = false;
    }
}
