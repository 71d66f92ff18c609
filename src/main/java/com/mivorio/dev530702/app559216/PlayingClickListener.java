/*
 * Any button click on the dialog clears showingTrackInfo on the Audio108777 activity, whichever
 * button was pressed.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class PlayingClickListener implements DialogInterface.OnClickListener
{
	final Audio108777 activity;

	PlayingClickListener(Audio108777 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.showingTrackInfo = false;
	}
}
