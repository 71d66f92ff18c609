/*
 * Copies the service's playback position into Audio108775's seek bar and elapsed-time label. While
 * the service is playing, it reposts activity.progressRunnable one second later, so the ticks stop
 * on their own once playback stops.
 */
package com.mivorio.dev530702.app559216;

final class AudioPlayerActivityBProgressRunnable implements Runnable
{
	AudioPlayerActivityBProgressRunnable(Audio108775 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if(activity.audioService != null)
		{
			if(activity.seekBar != null)
			{
				final int position = activity.audioService.getCurrentPosition();
				if(position != -1)
				{
					activity.seekBar.setProgress(position);
					activity.setElapsedTime(Audio108775.formatTime(position));
				}
				else
				{
					activity.seekBar.setProgress(position);
					// A position of -1 shows as 0:00 instead of being formatted.
					activity.setElapsedTime("0:00");
				}
				if(activity.audioService.isPlaying())
				{
					activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
				}
			}
			else
			{
				// Without a seek bar it only logs, and it is not rescheduled.
				Audio108775.logPlaybackState();
			}
		}
	}

	final Audio108775 activity;
}
