/*
 * Handles user scrubbing on Audio108816's seek bar. Each touch-driven change seeks the audio
 * service when this playlist is playing, and updates the time label either way.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class ProgressSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    final Audio108816 activity;

    ProgressSeekListener(Audio108816 mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean trackingTouch) {
        // Programmatic setProgress calls, such as those from ProgressUpdateRunnable4, arrive with
        // this flag false and are ignored, so they don't feed back into a seek.
        if (trackingTouch && activity.audioService != null) {
            if (activity.isPlayingThisPlaylist()) {
                activity.audioService.a(i);
            }
            activity.setCurrentTime(TimeFormatter.a(i));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
