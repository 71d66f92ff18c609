/*
 * Updates Audio108817's seek bar and time text from A(), formatting through access$3000. It
 * schedules activity.seekUpdater again 1000 ms later while B() is true. With no seek bar it calls
 * access$4000.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnableAlt implements Runnable
{

	final Audio108817 activity;

	ProgressUpdateRunnableAlt(Audio108817 mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public final void run()
	{
		// An unset service ends the cycle with no repost.
		if(activity.audioService != null) {
			if(activity.seekBar != null)
			{
	            int time = activity.audioService.A();
	            // -1 gets the text "0:00" instead of being formatted.
	            if (time != -1) {
	            	activity.seekBar.setProgress(time);
	            	activity.setCurrentTimeText(Audio108817.access$3000(time));
	            } else {
	            	activity.seekBar.setProgress(time);
	            	activity.setCurrentTimeText("0:00");
	            }
				// Keep updating once a second while playing.
				if(activity.audioService.B())
					activity.seekBar.postDelayed(activity.seekUpdater, 1000L);
			} else
				Audio108817.access$4000();
		}
	}
	
}
