/*
 * Cancels the activity's info task when the dialog is cancelled, and does nothing if no task is
 * set.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnCancelListener {
	final Audio108784 activity;
	
	CancelLoadListener(final Audio108784 parentActivity) {
		this.activity = parentActivity;
	}
	
	@Override
    public final void onCancel(final DialogInterface dialog) {
		// Cancel the running info task, if any
    	if (this.activity.infoTask != null) {
    		// cancel(true) is called before the reference is cleared, while the task can still be
    		// reached to stop it, and dialog 3 is removed last.
    		this.activity.infoTask.cancel(true);
    		Audio108784.clearInfoTask(this.activity);
    		Audio108784.stopInfoLoading(this.activity);
    		this.activity.removeDialog(3);
    	}
    }
}
