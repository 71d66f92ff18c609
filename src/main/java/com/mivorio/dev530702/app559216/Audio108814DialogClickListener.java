/*
 * Clears the activity's showingTrackInfo flag on any button click in the dialog; the which
 * argument is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108814DialogClickListener implements DialogInterface.OnClickListener {
    final Audio108814 audio;

    Audio108814DialogClickListener(Audio108814 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.showingTrackInfo = false;
    }
}
