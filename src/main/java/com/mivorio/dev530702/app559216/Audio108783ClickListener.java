/*
 * A click on any of the dialog's buttons resets showingTrackInfo, so the activity no longer treats
 * the track-info dialog as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108783ClickListener implements DialogInterface.OnClickListener {
    Audio108783ClickListener(final Audio108783 a) {
        activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	activity.showingTrackInfo = false;
    }

    // instance variables
    final Audio108783 activity;
}
