/*
 * Handles cancelling the dialog shown while the cache task runs. It cancels the task with
 * interruption, calls access$5300 and access$5000, then removes dialog 3. When no cacheTask
 * exists, cancelling does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener108773 implements DialogInterface.OnCancelListener {
    final Audio108773 audio;

    CancelTaskListener108773(Audio108773 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audio.cacheTask != null) {
            this.audio.cacheTask.cancel(true);
            Audio108773.access$5300(this.audio);
            Audio108773.access$5000(this.audio);
            this.audio.removeDialog(3);
        }
    }
}
