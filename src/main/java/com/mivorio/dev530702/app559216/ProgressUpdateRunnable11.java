/*
 * Copies the service's current position into the seek bar and the current-time text. Without a
 * seek bar, progress is reset instead.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable11 implements Runnable
{
	final Audio108778 activity;

	ProgressUpdateRunnable11(Audio108778 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (this.activity.audioService != null)
		{
			if (this.activity.seekBar != null)
			{
				int time = this.activity.audioService.getCurrentPosition();
				// A position of -1 is shown as "0:00", while the raw value still goes to the seek
				// bar.
				if (time != -1)
				{
					this.activity.seekBar.setProgress(time);
					this.activity.setCurrentTime(Audio108778.formatTime(time));
				}
				else
				{
					this.activity.seekBar.setProgress(time);
					this.activity.setCurrentTime("0:00");
				}
				// The activity's positionUpdater is posted again after 1000 ms only while the
				// service is playing, so polling stops with playback.
				if (this.activity.audioService.isPlaying())
				{
					this.activity.seekBar.postDelayed(
							this.activity.positionUpdater, 1000);
				}
			}
			else
			{
				Audio108778.resetProgress();
			}
		}
	}
}
