/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info message.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorToast3 implements Runnable {
	private final Audio108788 activity;

	TrackInfoErrorToast3(Audio108788 activity) {
		this.activity = activity;
	}

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
