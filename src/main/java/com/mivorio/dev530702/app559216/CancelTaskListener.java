/*
 * Runs only when a refresh task exists: it cancels that task with interruption, resets the track
 * fields and dialog, and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final Audio108804 activity;


	CancelTaskListener(Audio108804 a)
	{
		activity = a;
	}


	public final void onCancel(DialogInterface dialog)
	{
		if (activity.refreshTask != null)
		{
			activity.refreshTask.cancel(true);
			Audio108804.resetTrackFields(activity);
			Audio108804.clearTrackDialog(activity);
			activity.removeDialog(3);
		}
	}
}
