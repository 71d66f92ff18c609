/*
 * Lets the user seek with the seek bar, seeking the audio service only while the activity is
 * playing its playlist.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class Audio108783SeekListener implements SeekBar.OnSeekBarChangeListener {
    Audio108783SeekListener(final Audio108783 audio108783) {
        activity = audio108783;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Only changes made by the user act; progress set by code has flag false and is ignored,
        // and the time label follows the thumb either way.
        if (flag && activity.audioService != null) {
            if (activity.isPlayingPlaylist()) {
                activity.audioService.seekTo(i);
            }
            activity.setCurrentTime(Audio108783.formatTime(i));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }	

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
 
    final Audio108783 activity;
}
