/*
 * Sets infoDialogShown back to false when the dialog it is attached to is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener7
	implements android.content.DialogInterface.OnCancelListener
{

	DialogCancelListener7(Audio108789 audio108789)
	{
		audio = audio108789;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		audio.infoDialogShown = false;
	}

	final Audio108789 audio;
}
