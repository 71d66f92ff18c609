/*
 * Turns user drags on the seek bar into seeks on Audio108814's audio service and updates the
 * position label.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarProgressListener2 implements SeekBar.OnSeekBarChangeListener {

  private final Audio108814 activity;

  SeekBarProgressListener2(final Audio108814 activity) {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
    // Changes set from code are ignored, so updating the bar's progress never seeks the player.
    if (fromUser && (activity.audioService != null)) {
      if (activity.canSeek()) {
        activity.audioService.seekTo(progress);
      }
      // Runs even when canSeek is false, so the label can show a position the player has not moved
      // to.
      activity.setPositionText(Audio108814.formatTime(progress));
    }
  }

  @Override
  public final void onStartTrackingTouch(final SeekBar bar) {}

  @Override
  public final void onStopTrackingTouch(final SeekBar bar) {}
}
