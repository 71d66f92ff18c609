/*
 * When the dialog it is attached to is cancelled, this listener only clears the activity's
 * showingTrackInfo flag.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingDismissListener implements DialogInterface.OnCancelListener
{
	final Audio108778 activity;

	LoadingDismissListener(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.activity.showingTrackInfo = false;
	}
}
