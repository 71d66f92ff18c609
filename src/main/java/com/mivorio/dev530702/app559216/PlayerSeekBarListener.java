/*
 * Lets the user scrub playback on Audio108809. Drags move the service's position when the owner
 * allows seeking, and the time label follows the thumb.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  PlayerSeekBarListener (final Audio108809 owner) {
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged (final SeekBar seekBar,
      final int progress, final boolean fromUser) {

    // Progress set from code, as by the ticking updater, returns here so it never feeds back into
    // seekTo.
    if (!fromUser) {
      return;
    }

    if (this.owner.audioService == null) {
      return;
    }

    if (this.owner.canSeek()) {
      this.owner.audioService.seekTo(progress);
    }

    // Updated even when canSeek is false, so the label can show a position the player did not move
    // to.
    this.owner.setTimeText(Audio108809.formatTime(progress));
  }

  @Override
  public final void onStartTrackingTouch (SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch (SeekBar seekBar) {
  }

  final Audio108809 owner;
}
