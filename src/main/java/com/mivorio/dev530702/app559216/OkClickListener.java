/*
 * Clears Audio108767's infoDialogOpen flag when any button of the dialog is clicked, whatever
 * which is.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final Audio108767 audio;

	OkClickListener( Audio108767 audio ) {
		this.audio = audio;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		this.audio.infoDialogOpen = false;
	}
}
