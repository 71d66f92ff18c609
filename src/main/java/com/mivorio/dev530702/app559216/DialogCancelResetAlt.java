/*
 * Clears Audio108801's mShowingTrackInfo flag whenever the dialog this listener is attached to is
 * cancelled, whatever the cause.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelResetAlt implements DialogInterface.OnCancelListener {
    final Audio108801 audio;

    DialogCancelResetAlt(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.mShowingTrackInfo = false;
    }
}
