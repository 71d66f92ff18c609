/*
 * Updates Audio108809's seek bar and time label from the player position. It re-posts the owner's
 * progressUpdater every 1000 ms while playback runs. When playing stops, or the service or seek
 * bar is missing, the chain ends until something posts it again.
 */
package com.mivorio.dev530702.app559216;

final class ProgressTickRunnable implements Runnable {

  ProgressTickRunnable (Audio108809 player) {
    this.player = player;
  }

  @Override
  public final void run () {

    if (this.player.audioService != null) {

      if (this.player.seekBar != null) {
        int position = this.player.audioService.getPosition();

        // A position of -1 is still passed to setProgress, but the label reads "0:00" instead of a
        // formatted -1.
        if (position != -1) {
          this.player.seekBar.setProgress(position);
          this.player.setTimeText(Audio108809.formatTime(position));
        } else {
          this.player.seekBar.setProgress(position);
          this.player.setTimeText("0:00");
        }

        // Keep ticking once a second while playing
        if (this.player.audioService.isPlaying()) {
          this.player.seekBar.postDelayed(this.player.progressUpdater, 1000L);
          return;
        }

        return;
      }
    }
  }

  final Audio108809 player;
}
