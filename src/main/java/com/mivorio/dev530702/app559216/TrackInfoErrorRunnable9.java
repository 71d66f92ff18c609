/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string; no other
 * activity state is changed.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable9 implements Runnable
{
	final Audio108777 activity;

	TrackInfoErrorRunnable9(Audio108777 activity)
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
