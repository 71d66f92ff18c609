/*
 * Resets Audio108792's infoDialogShowing flag to false when the dialog is cancelled, so the flag
 * no longer reports it as showing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClearFlagOnCancel implements DialogInterface.OnCancelListener {
	final Audio108792 audio;
	
	ClearFlagOnCancel(Audio108792 audio) {
		this.audio = audio;
	}
	
	/**
     * Resets flag
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
    	audio.infoDialogShowing = false;
    }
}
