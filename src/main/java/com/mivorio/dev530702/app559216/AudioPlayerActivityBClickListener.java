/*
 * Button handler for a dialog on Audio108775 that clears infoDialogShown whatever button id is
 * pressed, and does nothing else.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class AudioPlayerActivityBClickListener implements DialogInterface.OnClickListener
{
	AudioPlayerActivityBClickListener(Audio108775 activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("boxing")
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.infoDialogShown = false;
	}

	final Audio108775 activity;
}
