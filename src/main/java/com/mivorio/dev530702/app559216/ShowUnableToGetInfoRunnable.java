/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string on the
 * activity.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class ShowUnableToGetInfoRunnable implements Runnable {
	final Audio108784 activity;
	
	ShowUnableToGetInfoRunnable(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}
	
	@Override
	public final void run() {
		this.activity.removeDialog(3);
		final Toast toast = Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG);
		toast.show();
	}
}
