/*
 * On cancel of the dialog it is attached to, cancels the activity's running info loader with
 * interruption allowed, clears the loader and pending item, and removes dialog 3; with no loader
 * it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final Audio108769 activity;

    LoadingCancelListener(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.infoLoader != null) {
            this.activity.infoLoader.cancel(true);
            this.activity.clearInfoLoader();
            this.activity.clearPendingItem();
            this.activity.removeDialog(3);
        }
    }
}
