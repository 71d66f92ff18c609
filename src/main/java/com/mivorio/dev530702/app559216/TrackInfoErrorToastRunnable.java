/*
 * Dismisses dialog 3 and shows a long toast with the unable-to-get-track-info string, with the
 * activity as Context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorToastRunnable
	implements Runnable
{

	TrackInfoErrorToastRunnable(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
	}

	final Audio108790 audio;
}
