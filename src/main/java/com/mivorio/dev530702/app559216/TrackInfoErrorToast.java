/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * activity as its Context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorToast implements Runnable {

    final Audio108816 activity;

    TrackInfoErrorToast(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity,
                R.string.unable_to_get_track_info,
                Toast.LENGTH_LONG).show();
    }
}
