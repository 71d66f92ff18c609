/*
 * Removes dialog 3 from Audio108771 and shows a long error toast; because it creates a Toast, it
 * must run on a thread with a Looper.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable8 implements Runnable {
    private final Audio108771 activity;

    TrackInfoErrorRunnable8(Audio108771 activity) {
        this.activity = activity;
    }

    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
