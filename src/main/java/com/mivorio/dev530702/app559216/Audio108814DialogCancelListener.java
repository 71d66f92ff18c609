/*
 * Clears the activity's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled, for example by a back press.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108814DialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio108814 audio;

    Audio108814DialogCancelListener(Audio108814 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.showingTrackInfo = false;
    }
}
