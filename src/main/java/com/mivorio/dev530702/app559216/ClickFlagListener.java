/*
 * Clears the activity's showingTrackInfo flag when any button of the attached dialog is clicked,
 * whichever button it is.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class ClickFlagListener implements android.content.DialogInterface.OnClickListener
{
	final Audio108770 audioActivity;

	ClickFlagListener(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		audioActivity.showingTrackInfo = false;
	}
}
