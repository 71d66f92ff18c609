/*
 * Clears Audio108800's showingTrackInfo flag when the dialog this listener is set on gets
 * cancelled, such as by the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelReset implements DialogInterface.OnCancelListener {
    final Audio108800 audio;

    DialogCancelReset(Audio108800 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
