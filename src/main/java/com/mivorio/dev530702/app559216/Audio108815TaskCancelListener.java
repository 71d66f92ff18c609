/*
 * When its dialog is cancelled and a track-info task exists, it cancels the task with
 * interruption, clears the stored info and the task, and removes dialog 3. With no task, it does
 * nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class Audio108815TaskCancelListener implements DialogInterface.OnCancelListener {
    final Audio108815 audio;

    Audio108815TaskCancelListener(Audio108815 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audio.trackInfoTask != null) {
            this.audio.trackInfoTask.cancel(true);
            Audio108815.resetTrackInfo(this.audio);
            Audio108815.resetTrackInfoTask(this.audio);
            this.audio.removeDialog(3);
        }
    }
}
