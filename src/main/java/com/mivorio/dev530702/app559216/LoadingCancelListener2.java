package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadingCancelListener2 implements DialogInterface.OnCancelListener
{
	final Audio108777 activity;

	LoadingCancelListener2(Audio108777 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface arg0)
	{
		// Does nothing when there is no loader; otherwise stops and clears it, clears the pending
		// item and closes dialog 3.
		if (this.activity.trackInfoLoader != null)
		{
			this.activity.trackInfoLoader.cancel(true);
			this.activity.trackInfoLoader = null;
			this.activity.gettingTrackInfoItem = null;
			this.activity.removeDialog(3);
		}
	}
}
