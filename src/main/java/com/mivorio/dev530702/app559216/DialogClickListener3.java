/*
 * Any button press on the dialog clears the activity's showingTrackInfo flag, whichever button was
 * pressed.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListener3 implements DialogInterface.OnClickListener
{
	final Audio108778 activity;

	DialogClickListener3(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.showingTrackInfo = false;
	}
}
