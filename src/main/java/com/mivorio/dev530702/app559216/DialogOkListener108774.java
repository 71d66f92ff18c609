/*
 * Resets infoDialogOpen to false on any click in the Audio108774 info dialog; the button id is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener108774 implements DialogInterface.OnClickListener {
    final Audio108774 audio;

    DialogOkListener108774(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.infoDialogOpen = false;
    }
}
