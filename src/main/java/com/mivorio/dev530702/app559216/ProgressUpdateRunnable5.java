/*
 * Sets the seek bar and the elapsed-time text from the service's position. It reposts
 * audio.seekUpdater one second later only while the service reports playing, so the refresh loop
 * ends when playback stops.
 */
package com.mivorio.dev530702.app559216;

/**
 * Runnable that updates the SeekBar progress at regular intervals
 * while audio is playing.
 */
final class ProgressUpdateRunnable5 implements Runnable
{
	final Audio108818 audio;
	
	
	ProgressUpdateRunnable5(final Audio108818 audio)
	{
		this.audio = audio;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		if (this.audio.audioService != null)
		{
			if (this.audio.seekBar != null)
			{
				final int position = this.audio.audioService.getPosition();

				// A position of -1 is not formatted as a time; the text shows 0:00 instead.
				if(position != -1)
				{
					this.audio.seekBar.setProgress(position);

					this.audio.setCurrentTimeText(Audio108818.millisecondsToString(position));
				}
				else
				{
					// No position available

					this.audio.seekBar.setProgress(position);

					this.audio.setCurrentTimeText("0:00");
				}

				if(this.audio.audioService.isPlaying())
				{
					this.audio.seekBar.postDelayed(this.audio.seekUpdater, 1000);
				}
			}
			else
			{
				// Without a seek bar there is nothing to draw, so only the playback state is
				// synced.
				Audio108818.syncPlaybackState();
			}
		}
	}
}
