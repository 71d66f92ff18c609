/*
 * Any click on the dialog's buttons clears the activity's showingTrackInfo flag, marking the
 * track-info dialog as no longer shown.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108782ClickListener implements DialogInterface.OnClickListener {
    Audio108782ClickListener(final Audio108782 a) {
        activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	activity.showingTrackInfo = false;
    }

    // instance variables
    final Audio108782 activity;
}
