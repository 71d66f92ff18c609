/*
 * When the dialog is cancelled while a track info task exists, this cancels the task with
 * interruption, runs access$5300 and access$5000 on the activity, and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener6 implements DialogInterface.OnCancelListener {
	private final Audio108788 owner;

	CancelTaskListener6(Audio108788 owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
        final Audio108788 activity = this.owner;
	    if (activity.trackInfoTask != null) {
			activity.trackInfoTask.cancel(true);
            Audio108788.access$5300(activity);
            Audio108788.access$5000(activity);
            activity.removeDialog(3);
        }
    }
}
