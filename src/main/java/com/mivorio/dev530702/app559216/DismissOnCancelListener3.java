package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Paired with DismissOnClickListener3 so that both cancelling and clicking reset infoDialogShown.
 */
final class DismissOnCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio108784 activity;

	DismissOnCancelListener3(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}

	/**
	 * Clears the info dialog flag when canceled.
	 * 
	 * @param dialog
	 *            The dialog that was canceled will be passed into the
	 *            method.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
	    this.activity.infoDialogShown = false;
	}
}
