/*
 * Closes dialog 3 and shows a long toast saying the track info could not be obtained.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorToast2 implements Runnable {
    final Audio108762 activity;

    TrackInfoErrorToast2(Audio108762 a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
