/*
 * Updates the seek bar and time label from the playback position. It posts itself again one second
 * later while the service is playing, so the loop ends by itself once playback stops or pauses.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable108823
    implements Runnable
{
    final Audio108823 activity;

    ProgressUpdateRunnable108823(Audio108823 target)
    {
        activity = target;
    }

    public final void run()
    {
        if (activity.audioService != null)
        {
            if (activity.seekBar != null)
            {
                int i = activity.audioService.getPosition();
                // A position of -1 puts -1 into the seek bar and shows "0:00" instead of a
                // formatted time.
                if (i != -1)
                {
                    activity.seekBar.setProgress(i);
                    activity.setTimeText(Audio108823.access$3000(i));
                } else
                {
                    activity.seekBar.setProgress(i);
                    activity.setTimeText("0:00");
                }
                if (activity.audioService.isPlaying())
                {
                    // progressUpdater is posted on the seek bar to run again after 1000 ms.
                    activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
                    return;
                }
            } else
            {
                // With no seek bar, access$4000 is called and nothing is posted again.
                Audio108823.access$4000();
                return;
            }
        }
    }
}
