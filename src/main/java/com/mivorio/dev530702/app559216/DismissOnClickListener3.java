package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * The button index is ignored, so every button simply clears the shown flag.
 */
final class DismissOnClickListener3 implements android.content.DialogInterface.OnClickListener {
    final Audio108784 activity;

	DismissOnClickListener3(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}

	@Override
	/**
	 * Clears the info dialog flag when clicked.
	 * 
	 * @param dialog
	 *            The dialog that was clicked will be passed into the
	 *            method.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
	    this.activity.infoDialogShown = false;
	}
}
