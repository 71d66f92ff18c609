/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string. Because it
 * touches views, it must run on the main thread.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class AudioPlayerActivityBUnableToastRunnable implements Runnable
{
	AudioPlayerActivityBUnableToastRunnable(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	final Audio108775 activity;
}
