/*
 * Refreshes Audio108816's seek bar and time label from the service's A(). It then reposts
 * activity.positionUpdater every 1000 ms while B() holds, so the cycle ends once B() is false.
 * Without a seek bar it calls access$4000 instead.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable4
        implements Runnable {
    final Audio108816 activity;

    ProgressUpdateRunnable4(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        // With no service set, nothing is updated and nothing is rescheduled.
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int i = activity.audioService.A();
                // A value of -1 shows "0:00" instead of a formatted time.
                if (i != -1) {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime(TimeFormatter.a(i));
                } else {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime("0:00");
                }
                // Keep updating once a second while playing.
                if (activity.audioService.B()) {
                    activity.seekBar.postDelayed(activity.positionUpdater, 1000L);
                }
            } else {
                Audio108816 audio108816 = activity;
                Audio108816.access$4000();
            }
        }
    }
}
