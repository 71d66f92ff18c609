/*
 * Clears Audio108768's infoDialogOpen flag when the dialog it is attached to is cancelled, for
 * example by the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelDismissListener2 implements DialogInterface.OnCancelListener {
	final Audio108768 audio;
	CancelDismissListener2( Audio108768 audio ) {
		this.audio = audio;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		this.audio.infoDialogOpen = false;
	}
}
