/*
 * Closes Audio108824's dialog 3 and shows a long toast with the R.string.unable_to_get_track_info
 * text.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable108824 implements Runnable {
    final Audio108824 activity;

    TrackInfoErrorRunnable108824(Audio108824 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
