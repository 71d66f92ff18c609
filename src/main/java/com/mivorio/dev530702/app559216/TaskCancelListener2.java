/*
 * When its dialog is cancelled, calls cancel(true) on Audio108824's trackInfoTask, then calls
 * access$5300 and access$5000 and removes dialog 3. With no task set it does nothing at all.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TaskCancelListener2 implements DialogInterface.OnCancelListener {
    final Audio108824 activity;

    TaskCancelListener2(Audio108824 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.trackInfoTask != null) {
            this.activity.trackInfoTask.cancel(true);
            Audio108824.access$5300(this.activity);
            Audio108824.access$5000(this.activity);
            this.activity.removeDialog(3);
        }

    }
}
