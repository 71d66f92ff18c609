/*
 * When the loading dialog is cancelled and a track-info task exists, the task is cancelled with
 * interruption allowed and dialog 3 is removed. With no task, nothing happens.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TrackLoadCancelListener2
	implements android.content.DialogInterface.OnCancelListener
{

	TrackLoadCancelListener2(Audio108789 audio108789)
	{
		audio = audio108789;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		if (audio.trackInfoTask != null)
		{
			audio.trackInfoTask.cancel(true);
			Audio108789.access$5300(audio);
			Audio108789.access$5000(audio);
			audio.removeDialog(3);
		}
	}

	final Audio108789 audio;
}
