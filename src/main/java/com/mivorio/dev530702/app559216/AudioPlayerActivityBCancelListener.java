/*
 * Cancel handler for a dialog on Audio108775: if a track-info task exists, it cancels the task
 * with interruption, hides its progress, clears the task reference and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class AudioPlayerActivityBCancelListener implements DialogInterface.OnCancelListener
{
	AudioPlayerActivityBCancelListener(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if(activity.trackInfoTask != null)
		{
			activity.trackInfoTask.cancel(true);
			activity.hideTrackInfoProgress();
			activity.clearTrackInfoTask();
			activity.removeDialog(3);
		}
	}

	final Audio108775 activity;
}
