package com.mivorio.dev530702.app559216;

import android.view.View;

/**
 * Each run flips the current-time view between visible and invisible, so running it repeatedly
 * makes the view blink. blinkVisible holds the state that the next run will apply, and nothing
 * happens while the view is null.
 */
final class ToggleVisibilityRunnable implements Runnable
{
	final Audio108818 audio;
	
	
	ToggleVisibilityRunnable(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	@Override
	public void run()
	{
		if(this.audio.currentTimeView != null)
		{
			if(this.audio.blinkVisible)
			{
				this.audio.currentTimeView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.audio.currentTimeView.setVisibility(View.INVISIBLE);
			}

			this.audio.blinkVisible = (this.audio.blinkVisible == false);
		}
	}
}
