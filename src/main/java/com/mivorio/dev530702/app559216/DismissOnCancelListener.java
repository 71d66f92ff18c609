/*
 * Clears Audio108816's showingTrackInfo flag when the dialog it listens to is cancelled, as
 * DismissOnClickListener does on a click.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final Audio108816 activity;

    DismissOnCancelListener(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.showingTrackInfo = false;
    }
}
