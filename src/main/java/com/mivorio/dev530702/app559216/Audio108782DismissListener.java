/*
 * Cancelling the dialog, for example with the back key, clears the activity's showingTrackInfo
 * flag, just as a button click does.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108782DismissListener implements DialogInterface.OnCancelListener {
    Audio108782DismissListener(final Audio108782 a) {
        activity = a;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
    	activity.showingTrackInfo = false;
    }

    // instance variables
    final Audio108782 activity;
}
