package com.mivorio.dev530702.app559216;

/**
 * Copies the service position to the progress bar and time text, and reposts itself once per
 * second while playing.
 */
final class ProgressUpdater implements Runnable
{
    final Audio108811 audio;

    ProgressUpdater(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }
    
    @Override
    public final void run()
    {
        // With no service it neither updates nor reposts.
        if(audio.audioService != null)
        {
            // If progress bar exists...
            if(audio.progressBar != null)
            {
                // Get current time...
                final int iTime = audio.audioService.getPosition();  // In milliseconds...

                // If time is not idle...
                if(iTime != -1)
                {
                    // Update and convert data...
                    audio.progressBar.setProgress(iTime);
                    audio.setTimeText(Audio108811.access$3000(iTime));
                }
                else
                {
                    // Reset progress bar and set playing time...
                    audio.progressBar.setProgress(iTime);
                    audio.setTimeText("0:00");
                }

                // Reset timer if playing...
                if(audio.audioService.isPlaying())
                {
                    // It reschedules only while playing, so pausing or stopping ends the loop
                    // until it is posted again. The delay is 1000 ms.
                    audio.progressBar.postDelayed(audio.progressUpdater, 1 * 1000);
                }
            }
            else
            {
                Audio108811.access$4000();
            }
        }
    }
}
