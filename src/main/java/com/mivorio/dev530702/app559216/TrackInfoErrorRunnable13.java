/*
 * Removes dialog 3 from Audio108791 and shows a long toast with the unable_to_get_track_info
 * string.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable13 implements Runnable {

    TrackInfoErrorRunnable13(Audio108791 audioActivity3) {
        activity = audioActivity3;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info,
                Toast.LENGTH_LONG).show();
    }

    private final Audio108791 activity;
}
