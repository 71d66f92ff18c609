/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info message; because it
 * creates a Toast, it must run on a thread with a Looper.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class SecondTrackInfoErrorRunnable implements Runnable {
    private final Audio108772 activity;

    SecondTrackInfoErrorRunnable(Audio108772 activity) {
        this.activity = activity;
    }

    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
