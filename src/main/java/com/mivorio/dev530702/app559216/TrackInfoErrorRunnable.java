/*
 * Removes dialog 3 and shows a long toast saying that track info could not be read.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable
{
	final Audio108804 activity;


	TrackInfoErrorRunnable(Audio108804 a)
	{
		activity = a;
	}


	public final void run()
	{
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
