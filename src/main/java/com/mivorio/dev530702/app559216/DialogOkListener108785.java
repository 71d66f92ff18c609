/*
 * Clears infoDialogShown on any button click, whatever the button index, the same way the cancel
 * path does.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener108785 implements DialogInterface.OnClickListener {
    final Audio108785 audio;

    DialogOkListener108785(Audio108785 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.audio.infoDialogShown = false;
    }
}
