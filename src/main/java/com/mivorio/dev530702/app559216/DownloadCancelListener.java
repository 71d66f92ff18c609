/*
 * When the dialog is cancelled, cancels Audio108767's refreshTask with interruption, ends info
 * loading, resets the info dialog and removes dialog 3. With no refreshTask, it does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final Audio108767 audio;

	DownloadCancelListener( Audio108767 audio ) {
		this.audio = audio;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		if( this.audio.refreshTask != null ) {
			this.audio.refreshTask.cancel( true );
			this.audio.finishInfoLoading();
			this.audio.resetInfoDialog();
			this.audio.removeDialog( 3 );
		}
	}
}
