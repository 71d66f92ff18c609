/*
 * Closes dialog 3 and shows the unable_to_get_track_info message as a long Toast, since duration 1
 * is Toast.LENGTH_LONG.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable108773 implements Runnable {
    final Audio108773 audio;

    TrackInfoErrorRunnable108773(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
