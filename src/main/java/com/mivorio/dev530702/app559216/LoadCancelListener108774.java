/*
 * Sets infoDialogOpen to false for Audio108774 when its dialog is cancelled without a button
 * click.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadCancelListener108774 implements DialogInterface.OnCancelListener {
    final Audio108774 audio;

    LoadCancelListener108774(Audio108774 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.infoDialogOpen = false;
    }
}
