/*
 * Sets the activity's progress bar and time text from the player position, and reposts
 * activity.progressRunnable after 1000 ms while the player is playing. With no progress bar it
 * calls refreshPlaybackState instead.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable implements Runnable
{
	final Audio108804 activity;


	ProgressUpdateRunnable(Audio108804 a)
	{
		activity = a;
	}


	public final void run()
	{
		if (activity.audioService != null)
		{
			if (activity.progressBar != null)
			{
				int time = activity.audioService.getCurrentPosition();

				// A position of -1 shows the text 0:00 instead of a formatted time.
				if (time != -1)
				{
					activity.progressBar.setProgress(time);
					activity.setTimeText(Audio108804.formatTime(time));
				}
				else
				{
					activity.progressBar.setProgress(time);
					activity.setTimeText("0:00");
				}

				// Schedule the next update while the player is still playing.

				if (activity.audioService.isPlaying())
				{
					activity.progressBar.postDelayed(activity.progressRunnable, 1000);
				}
			}
			else Audio108804.refreshPlaybackState();
		}
	}
}
