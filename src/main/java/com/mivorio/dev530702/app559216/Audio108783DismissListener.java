/*
 * Resets the activity's showingTrackInfo flag when the dialog is cancelled rather than closed by a
 * button.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108783DismissListener implements DialogInterface.OnCancelListener {
    Audio108783DismissListener(final Audio108783 a) {
        activity = a;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
    	activity.showingTrackInfo = false;
    }

    // instance variables
    final Audio108783 activity;
}
