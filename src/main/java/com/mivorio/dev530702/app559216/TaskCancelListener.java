/*
 * On dialog cancel, cancels any running track-info task with interruption allowed, clears the task
 * and item fields and removes dialog 3; with no task it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final Audio108819 activity;

	TaskCancelListener(Audio108819 activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		if (activity.trackInfoTask != null) {
			activity.trackInfoTask.cancel(true);
			activity.trackInfoTask = null;
			activity.trackInfoItem = null;
			activity.removeDialog(3);
		}
	}
}
