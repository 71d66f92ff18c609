/*
 * Updates the seek bar and time label from the service's position A(), then reposts seekUpdater
 * every second while B() is true.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdater4 implements Runnable
{
	final Audio108770 audioActivity;

	ProgressUpdater4(Audio108770 audio)
	{
		super();
		audioActivity = audio;
	}

	public final void run()
	{
		if (audioActivity.audioService != null)
		{
			if (audioActivity.seekBar != null)
			{
				int k = audioActivity.audioService.A();
				// A reading of -1 still goes to setProgress, but the label shows 0:00 instead of a
				// formatted time.
				if (k != -1)
				{
					audioActivity.seekBar.setProgress(k);
					audioActivity.setCurrentTime(Audio108770.formatTime(k));
				} else
				{
					audioActivity.seekBar.setProgress(k);
					audioActivity.setCurrentTime("0:00");
				}
				// Once B() is false no repost happens, so the loop stops until seekUpdater is
				// posted again.
				if (audioActivity.audioService.B())
					audioActivity.seekBar.postDelayed(audioActivity.seekUpdater, 1000L);
			} else
			{
				Audio108770.access$4000();
			}
		}
	}
}
