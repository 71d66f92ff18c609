/*
 * Clears the activity's infoDialogShown flag when any dialog button is clicked; the button id is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    private final Audio108788 activity;

	DismissClickListener2(Audio108788 activity) {
		this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.activity.infoDialogShown = false;
    }
}
