/*
 * Clears the activity's dialogShowing flag when any button of the attached dialog is clicked,
 * whatever the button.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final Audio108804 activity;


	DismissClickListener(Audio108804 a)
	{
		activity = a;
	}


	public final void onClick(DialogInterface dialog, int which)
	{
		activity.dialogShowing = false;
	}
}
