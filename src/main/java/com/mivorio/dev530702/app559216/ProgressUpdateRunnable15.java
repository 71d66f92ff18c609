/*
 * Copies the service's position into the seek bar and the position text, and reposts
 * progressRunnable one second later while playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable15
	implements Runnable
{

	ProgressUpdateRunnable15(Audio108790 audio108790)
	{
		audio = audio108790;
	}

	@Override
	public final void run()
	{
		if (audio.audioService != null)
		{
			if (audio.seekBar != null)
			{
				int i = audio.audioService.getCurrentPosition();
				// A position of -1 is still passed to the seek bar, but the text then reads 0:00.
				if (i != -1)
				{
					audio.seekBar.setProgress(i);
					audio.setPositionText(Audio108790.access$3000(i));
				} else
				{
					audio.seekBar.setProgress(i);
					audio.setPositionText("0:00");
				}
				// Keep updating once per second while playing
				if (audio.audioService.isPlaying())
				{
					audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
				}
			} else
			{
				Audio108790.access$4000();
			}
		}
	}

	final Audio108790 audio;
}
