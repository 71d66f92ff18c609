/*
 * Removes dialog 3 from Audio108760 and shows a long toast saying the track info could not be
 * retrieved.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable4 implements Runnable {
    final Audio108760 activity;

    TrackInfoErrorRunnable4(Audio108760 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
