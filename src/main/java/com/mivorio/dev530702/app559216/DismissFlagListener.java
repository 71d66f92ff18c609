/*
 * Clears the activity's showingTrackInfo flag when the attached dialog is cancelled, for example
 * with the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissFlagListener implements android.content.DialogInterface.OnCancelListener
{
	final Audio108770 audioActivity;

	DismissFlagListener(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void onCancel(DialogInterface dialog)
	{
		audioActivity.showingTrackInfo = false;
	}
}
