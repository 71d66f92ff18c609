/*
 * When the dialog is cancelled, this listener only clears showingTrackInfo on the Audio108777
 * activity.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class PlayingCancelListener implements DialogInterface.OnCancelListener
{
	final Audio108777 activity;

	PlayingCancelListener(Audio108777 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.activity.showingTrackInfo = false;
	}
}
