/*
 * Any button press on the dialog, whatever its index, resets infoDialogShown to false.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListener4
	implements android.content.DialogInterface.OnClickListener
{

	DialogClickListener4(Audio108789 audio108789)
	{
		audio = audio108789;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		audio.infoDialogShown = false;
	}

	final Audio108789 audio;
}
