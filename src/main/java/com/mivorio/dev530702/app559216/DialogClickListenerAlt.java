/*
 * A press on any of the dialog's buttons, whatever its index, resets trackInfoDialogShown to
 * false.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListenerAlt
	implements android.content.DialogInterface.OnClickListener
{

	DialogClickListenerAlt(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		audio.trackInfoDialogShown = false;
	}

	final Audio108790 audio;
}
