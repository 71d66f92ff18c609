/*
 * Clears Audio108817's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled, so the flag follows the dialog's visibility.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final Audio108817 audio;
	
	
	CancelDialogListener(final Audio108817 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		this.audio.showingTrackInfo = false;
	}
}
