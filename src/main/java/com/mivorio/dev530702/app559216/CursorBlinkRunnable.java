/*
 * Each run shows the blinking view (visibility 0) or hides it (visibility 4) according to
 * blinkVisible, then flips the flag so that repeated runs alternate. It does nothing while no view
 * is set.
 */
package com.mivorio.dev530702.app559216;

final class CursorBlinkRunnable
	implements Runnable
{

	CursorBlinkRunnable(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void run()
	{
		boolean flag;
		if (audio.blinkingView != null)
		{
			if (audio.blinkVisible)
			{
				audio.blinkingView.setVisibility(0);
			} else
			{
				audio.blinkingView.setVisibility(4);
			}
			if (!audio.blinkVisible)
			{
				flag = true;
			} else
			{
				flag = false;
			}
			audio.blinkVisible = flag;
		}
	}

	final Audio108790 audio;
}
