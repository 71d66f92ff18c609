/*
 * Clears the activity's infoDialogShown flag when the dialog is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissCancelListener3 implements DialogInterface.OnCancelListener {
	private final Audio108788 activity;

	DismissCancelListener3(Audio108788 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.infoDialogShown = false;
	}
}
