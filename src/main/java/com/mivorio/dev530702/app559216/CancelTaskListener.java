package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener
{
	final PlayerActivityTwo activity;


	CancelTaskListener(PlayerActivityTwo a)
	{
		activity = a;
	}


	public final void onCancel(DialogInterface dialog)
	{
		// Nothing is reset when there is no refresh task. cancel(true) may interrupt the running
		// task.
		if (activity.refreshTask != null)
		{
			activity.refreshTask.cancel(true);
			PlayerActivityTwo.resetTrackFields(activity);
			PlayerActivityTwo.clearTrackDialog(activity);
			activity.removeDialog(3);
		}
	}
}
