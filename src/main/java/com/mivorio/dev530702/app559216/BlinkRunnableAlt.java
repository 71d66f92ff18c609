package com.mivorio.dev530702.app559216;

final class BlinkRunnableAlt
	implements Runnable
{

	final Audio108817 activity;

	BlinkRunnableAlt(Audio108817 mainactivity)
	{
		super();
		activity = mainactivity;
	}

	// Toggles the visibility of the current time view on each run.
	@Override
	public final void run()
	{
		// With no view, the flag is left unchanged.
		if(activity.currentTimeView != null)
		{
			// ignoreMetadata acts as the toggle here. 0 is View.VISIBLE and 4 is View.INVISIBLE.
			if(activity.ignoreMetadata)
				activity.currentTimeView.setVisibility(0);
			else
				activity.currentTimeView.setVisibility(4);
			activity.ignoreMetadata = !activity.ignoreMetadata;
		}
	}
}
