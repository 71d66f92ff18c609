/*
 * Removes Audio108793's dialog 3 and shows a long toast with the unable_to_get_track_info string.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class UnableToGetTrackInfoRunnable implements Runnable {
	final Audio108793 activity;
	
	UnableToGetTrackInfoRunnable(Audio108793 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
