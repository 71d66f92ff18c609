/*
 * Clears the activity's showingTrackInfo flag when a dialog button wired to it is clicked; which
 * button is ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {
	final Audio108819 activity;

	OkDialogListener(Audio108819 activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.showingTrackInfo = false;
	}
}
