/*
 * Button listener that clears Audio108792's infoDialogShowing flag for any button, whatever which
 * is. It pairs with ClearFlagOnCancel, which clears the same flag on cancel.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClearFlagOnClick implements DialogInterface.OnClickListener {
	final Audio108792 audio;
	
	ClearFlagOnClick(Audio108792 audio) {
		this.audio = audio;
	}
	
	/**
     * Resets flag to false
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	audio.infoDialogShowing = false;
    }
}
