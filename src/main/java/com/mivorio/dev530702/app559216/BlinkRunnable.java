/*
 * Shows the activity's blink view when blinkOn is set and hides it otherwise, then flips the flag,
 * so repeated runs toggle it.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkRunnable implements Runnable
{
	final Audio108804 activity;


	BlinkRunnable(Audio108804 a)
	{
		activity = a;
	}


	public final void run()
	{
		if (activity.blinkView != null)
		{
			if (activity.blinkOn) activity.blinkView.setVisibility(View.VISIBLE);
			else activity.blinkView.setVisibility(View.INVISIBLE);

			activity.blinkOn = !activity.blinkOn;
		}
	}
}
