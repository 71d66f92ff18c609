/*
 * Clears the activity's showingTrackInfo flag when the dialog it is attached to is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelDialogListener3 implements DialogInterface.OnCancelListener {
	final Audio108819 activity;

	CancelDialogListener3(Audio108819 activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		activity.showingTrackInfo = false;
	}
}
