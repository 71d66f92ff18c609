/*
 * On dialog cancel, any running info task is cancelled with interruption and cleared, its progress
 * stopped and dialog 3 removed. With no task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListenerTwo implements DialogInterface.OnCancelListener {
    final Audio108786 audio;
    CancelTaskListenerTwo(Audio108786 audio) {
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
