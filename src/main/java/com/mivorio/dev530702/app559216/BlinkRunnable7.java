package com.mivorio.dev530702.app559216;

final class BlinkRunnable7 implements Runnable
{
	final Audio108770 audioActivity;

	BlinkRunnable7(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	// toggles the time view between visible and invisible on each run
	public final void run()
	{
		// ignoreTrackChange doubles as the blink phase: true shows the view (0) and false hides it
		// (4), then it flips so the next run does the opposite.
		if (audioActivity.currentTimeView != null)
		{
			if (audioActivity.ignoreTrackChange)
				audioActivity.currentTimeView.setVisibility(0);
			else
				audioActivity.currentTimeView.setVisibility(4);
			audioActivity.ignoreTrackChange = !audioActivity.ignoreTrackChange;
		}
	}
}
