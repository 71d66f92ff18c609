/*
 * Removes dialog 3 and shows a toast saying track info could not be fetched.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable7 implements Runnable
{
	final Audio108770 audioActivity;

	TrackInfoErrorRunnable7(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void run()
	{
		audioActivity.removeDialog(3);
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(audioActivity, R.string.unable_to_get_track_info, 1).show();
	}
}
