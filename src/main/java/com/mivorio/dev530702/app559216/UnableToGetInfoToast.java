/*
 * Closes dialog 3 and shows a long toast with the unable_to_get_track_info string resource.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class UnableToGetInfoToast implements Runnable {
	final Audio108819 activity;

	UnableToGetInfoToast(Audio108819 activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
