/*
 * Copies the service's playback position into the seek bar and time label. While the service is
 * playing, it posts audio.progressRunnable again after 1000 ms, so updates stop once playback
 * stops.
 */
package com.mivorio.dev530702.app559216;

/*
	Runnable to handle regular progress updates.
*/
final class ProgressUpdateRunnable18 implements Runnable
{
    final Audio108796 audio;

    ProgressUpdateRunnable18 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run ()
    {
        // With no audio service nothing happens and nothing is rescheduled.
        if (audio.audioService != null)
            if (audio.seekBar != null)
            {
                int i = audio.audioService.getPosition();
                audio.seekBar.setProgress(i);
                // A position of -1 shows "0:00", though the bar still receives -1.
                if (i != -1)
                    audio.setTimeText(Audio108796.formatTime(i));
                else
                    audio.setTimeText("0:00");
                if (audio.audioService.isPlaying())
                    audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
            }
            else
            {
                // Without a seek bar only the controls are refreshed, with no reschedule.
                audio.updatePlaybackControls();
            }
    }
}
