package com.mivorio.dev530702.app559216;

/**
 * Copies the service position to the bar and time text, and reposts itself every second while
 * playing.
 */
final class ProgressUpdaterAlt implements Runnable
{
    final Audio108812 audio;

    ProgressUpdaterAlt(final Audio108812 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void run()
    {
        // With no service nothing is updated and nothing is reposted.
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
                    audio.setTimeText(Audio108812.access$3000(iTime));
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
                    // It reposts only while playing, so a pause or stop ends the loop until
                    // something posts it again. The interval is 1000 ms.
                    audio.progressBar.postDelayed(audio.progressUpdater, 1 * 1000);
                }
            }
            else
            {
                Audio108812.access$4000();
            }
        }
    }
}
