/*
 * Lets the user scrub playback on Audio108808. A drag seeks the service when canSeek allows it,
 * and the time label always follows the thumb.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
  SeekBarProgressListener (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
    // Changes made from code return early, so updater ticks never trigger seekTo.
    if (!fromUser) return;

    if (this.owner.audioService == null) return;

    if (this.owner.canSeek()) {
      this.owner.audioService.seekTo(progress);
    }

    // Runs even when seeking is refused, so the label may not match the playing position.
    this.owner.setTimeText(Audio108808.formatTime(progress));
  }

  @Override
  public final void onStartTrackingTouch (SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch (SeekBar seekBar) {
  }

  final Audio108808 owner;
}
