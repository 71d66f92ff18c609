/*
 * Removes dialog 3 and shows the unable_to_get_track_info message as a long toast (duration 1)
 * over the activity.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class Audio108815TrackInfoErrorToast implements Runnable {
    final Audio108815 audio;

    Audio108815TrackInfoErrorToast(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
