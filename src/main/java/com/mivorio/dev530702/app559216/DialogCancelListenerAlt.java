/*
 * Sets trackInfoDialogShown back to false whenever the dialog it is attached to gets cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListenerAlt
	implements android.content.DialogInterface.OnCancelListener
{

	DialogCancelListenerAlt(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		audio.trackInfoDialogShown = false;
	}

	final Audio108790 audio;
}
