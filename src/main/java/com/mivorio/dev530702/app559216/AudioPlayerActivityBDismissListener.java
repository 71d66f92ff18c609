/*
 * Although named for dismissal, this is a cancel listener: cancelling the dialog clears
 * Audio108775's infoDialogShown.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class AudioPlayerActivityBDismissListener implements DialogInterface.OnCancelListener
{
	AudioPlayerActivityBDismissListener(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.infoDialogShown = false;
	}

	final Audio108775 activity;
}
