/*
 * Clears infoDialogOpen when any button of the Audio108773 info dialog is clicked, whatever the
 * value of which.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener108773 implements DialogInterface.OnClickListener {
    final Audio108773 audio;

    DialogOkListener108773(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.infoDialogOpen = false;
    }
}
