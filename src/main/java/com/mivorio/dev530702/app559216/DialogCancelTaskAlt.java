package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelTaskAlt implements DialogInterface.OnCancelListener {
    final Audio108801 audio;

    DialogCancelTaskAlt(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no mGetTrackInfoTask this does nothing. Otherwise the task is cancelled with interruption,
        // its fields are cleared, and dialog 3 is removed.
        if (audio.mGetTrackInfoTask != null) {
            audio.mGetTrackInfoTask.cancel(true);
            audio.mGetTrackInfoTask = null;
            audio.mTrackInfoItem = null;
            audio.removeDialog(3);
        }
    }
}
