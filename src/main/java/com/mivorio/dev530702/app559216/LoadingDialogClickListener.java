/*
 * Clears the activity's showingTrackInfo flag on any click in its dialog; the button index is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingDialogClickListener implements DialogInterface.OnClickListener {
    final Audio108769 activity;

    LoadingDialogClickListener(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.showingTrackInfo = false;
    }
}
