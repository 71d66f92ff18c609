/*
 * Removes dialog 3, then shows a long toast with the unable_to_get_track_info string; nothing else
 * is changed.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackLoadErrorRunnable implements Runnable
{
	final Audio108778 activity;

	TrackLoadErrorRunnable(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.removeDialog(3);
		Toast.makeText(this.activity, R.string.unable_to_get_track_info,
				Toast.LENGTH_LONG).show();
	}
}
