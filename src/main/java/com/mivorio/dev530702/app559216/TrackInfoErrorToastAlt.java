/*
 * Removes dialog 3 on Audio108801 and shows the unable_to_get_track_info string in a toast.
 * Duration 1 is Toast.LENGTH_LONG.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorToastAlt implements Runnable {
    final Audio108801 audio;

    TrackInfoErrorToastAlt(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
    }
}
