/*
 * Clears Audio108800's showingTrackInfo flag when any dialog button is pressed, whatever the value
 * of which.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickReset implements DialogInterface.OnClickListener {
    final Audio108800 audio;

    DialogClickReset(Audio108800 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.showingTrackInfo = false;
    }
}
