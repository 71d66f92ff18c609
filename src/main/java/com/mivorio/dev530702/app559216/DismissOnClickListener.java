/*
 * Clears Audio108816's showingTrackInfo flag on a dialog click, whichever button was pressed, as
 * DismissOnCancelListener does on a cancel.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

    final Audio108816 activity;

    DismissOnClickListener(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int wich) {
        activity.showingTrackInfo = false;
    }
}
