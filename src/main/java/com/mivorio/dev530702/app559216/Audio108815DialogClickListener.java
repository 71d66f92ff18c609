/*
 * Clears the activity's showingTrackInfo flag on any button click in the dialog; the which
 * argument is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108815DialogClickListener implements DialogInterface.OnClickListener {
    final Audio108815 audio;

    Audio108815DialogClickListener(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.showingTrackInfo = false;
    }
}
