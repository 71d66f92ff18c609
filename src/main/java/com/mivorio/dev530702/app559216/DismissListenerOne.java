/*
 * Clears the activity's dialogShowing flag when the attached dialog is cancelled, for example by
 * the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DismissListenerOne implements DialogInterface.OnCancelListener
{
	final Audio108804 activity;


	DismissListenerOne(Audio108804 a)
	{
		activity = a;
	}


	public final void onCancel(DialogInterface dialog)
	{
		activity.dialogShowing = false;
	}
}
