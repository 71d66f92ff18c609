/*
 * Cancels a running track-info load when its dialog is cancelled, clearing loader and pending item
 * and removing dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener4 implements android.content.DialogInterface.OnCancelListener
{
	final Audio108770 audioActivity;

	CancelTaskListener4(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void onCancel(DialogInterface dialog)
	{
		// With no load running this does nothing, so a second cancel is ignored.
		if (audioActivity.infoLoader != null)
		{
			audioActivity.infoLoader.cancel(true);
			audioActivity.infoLoader = null;
			audioActivity.pendingItem = null;
			audioActivity.removeDialog(3);
		}
	}
}
