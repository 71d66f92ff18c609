/*
 * Clears the activity's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled, for example by a back press.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108815DialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio108815 audio;

    Audio108815DialogCancelListener(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.showingTrackInfo = false;
    }
}
