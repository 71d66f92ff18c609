/*
 * On cancel, stops a pending track info task on Audio108800, clears its fields and removes dialog
 * 3. With no infoTask it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelTask implements DialogInterface.OnCancelListener {
    final Audio108800 audio;

    DialogCancelTask(Audio108800 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.infoTask != null) {
            // The task is cancelled before the static helpers reset the activity's task and field
            // state.
            audio.infoTask.cancel(true);
            Audio108800.stopTrackInfoTask(audio);
            Audio108800.clearTrackInfoFields(audio);
            audio.removeDialog(3);
        }
    }
}
