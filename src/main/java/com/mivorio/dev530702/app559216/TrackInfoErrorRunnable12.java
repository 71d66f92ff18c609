/*
 * Removes dialog 3 and shows a long toast with the unable-to-get-track-info message, using the
 * activity as Context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable12
	implements Runnable
{

	TrackInfoErrorRunnable12(Audio108789 audio108789)
	{
		audio = audio108789;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
	}

	final Audio108789 audio;
}
