/*
 * When the dialog is cancelled, cancels any running info task with interruption, clears it, stops
 * the progress indicator and removes dialog 3. With no task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener108785 implements DialogInterface.OnCancelListener {
    final Audio108785 audio;

    CancelTaskListener108785(Audio108785 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.audio.infoTask != null) {
            this.audio.infoTask.cancel(true);
            this.audio.clearInfoTask();
            this.audio.stopInfoProgress();
            this.audio.removeDialog(3);
        }
    }
}
