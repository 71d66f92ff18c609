/*
 * Handles cancelling a dialog while track info is loading.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingTaskCancelListener implements DialogInterface.OnCancelListener
{
	final Audio108778 activity;

	LoadingTaskCancelListener(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface arg0)
	{
		// With no trackInfoLoader nothing happens. Otherwise the loader is cancelled with
		// interruption allowed, progress is hidden, track info is reset and dialog 3 is removed.
		if (this.activity.trackInfoLoader != null)
		{
			this.activity.trackInfoLoader.cancel(true);
			Audio108778.hideProgress(this.activity);
			Audio108778.resetTrackInfo(this.activity);
			this.activity.removeDialog(3);
		}
	}
}
