/*
 * Reports a failed track-info load by removing dialog 3 and showing a long toast with the
 * unable_to_get_track_info message.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class Audio108782TrackInfoError implements Runnable {
    Audio108782TrackInfoError(final Audio108782 a) {
        activity = a;
    }

    // instance variables
    final Audio108782 activity;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
