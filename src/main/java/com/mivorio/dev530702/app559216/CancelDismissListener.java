/*
 * Clears Audio108767's infoDialogOpen flag when the dialog it is attached to is cancelled, for
 * example by the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
	final Audio108767 audio;
	CancelDismissListener( Audio108767 audio ) {
		this.audio = audio;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		this.audio.infoDialogOpen = false;
	}
}
