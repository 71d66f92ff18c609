/*
 * Closes dialog 3 and shows a long toast with the unable_to_get_track_info message; the pending
 * item and loader are not cleared here.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable6 implements Runnable {
    final Audio108769 activity;

    TrackInfoErrorRunnable6(Audio108769 audio108769) {
        this.activity = audio108769;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, 1).show();
    }
}
