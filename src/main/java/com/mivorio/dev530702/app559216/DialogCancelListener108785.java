/*
 * Clears the screen's infoDialogShown flag when the dialog is cancelled, so later code sees the
 * info dialog as closed.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener108785 implements DialogInterface.OnCancelListener {
    final Audio108785 audio;

    DialogCancelListener108785(Audio108785 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.audio.infoDialogShown = false;
    }
}
