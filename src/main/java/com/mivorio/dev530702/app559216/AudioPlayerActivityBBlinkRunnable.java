/*
 * Each run toggles Audio108775's blinkView between visible and invisible; while blinkView is null,
 * a run does nothing.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class AudioPlayerActivityBBlinkRunnable implements Runnable
{
	AudioPlayerActivityBBlinkRunnable(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if(activity.blinkView != null)
		{
			if(activity.blinkVisible)
			{
				activity.blinkView.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.blinkView.setVisibility(View.INVISIBLE);
			}
			// The flag is flipped after it is applied, so blinkVisible always names the state the
			// next run will set.
			activity.blinkVisible = !activity.blinkVisible;
		}
	}

	final Audio108775 activity;
}
