/*
 * Removes dialog 3 and shows a long toast telling the user the track info could not be fetched.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class ShowTrackInfoError implements Runnable {
    final Audio108785 audio;
    ShowTrackInfoError(Audio108785 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
