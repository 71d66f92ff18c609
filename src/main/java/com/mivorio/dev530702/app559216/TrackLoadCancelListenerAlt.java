/*
 * A cancel of the loading dialog stops the pending track-info task with interruption allowed and
 * removes dialog 3; if no task exists, the cancel does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TrackLoadCancelListenerAlt
	implements android.content.DialogInterface.OnCancelListener
{

	TrackLoadCancelListenerAlt(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		if (audio.trackInfoTask != null)
		{
			audio.trackInfoTask.cancel(true);
			Audio108790.access$5300(audio);
			Audio108790.access$5000(audio);
			audio.removeDialog(3);
		}
	}

	final Audio108790 audio;
}
