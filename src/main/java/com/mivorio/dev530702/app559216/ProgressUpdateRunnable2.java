/*
 * Updates Audio108808's seek bar and label from the service position. It re-posts the owner's
 * progressUpdater each second only while the service reports playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable2 implements Runnable {
  ProgressUpdateRunnable2 (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void run () {

    if (this.owner.audioService != null) {

      if (this.owner.seekBar != null) {
        int i = this.owner.audioService.getPosition();

        // For -1 the bar still gets -1, and the label is set to "0:00" rather than formatting the
        // value.
        if (i != -1) {
          this.owner.seekBar.setProgress(i);
          this.owner.setTimeText(Audio108808.formatTime(i));
        } else {
          this.owner.seekBar.setProgress(i);
          this.owner.setTimeText("0:00");
        }

        // Keep ticking once a second while playing
        if (this.owner.audioService.isPlaying()) {
          this.owner.seekBar.postDelayed(this.owner.progressUpdater, 1000L);
          return;
        }

        return;
      }
    }
  }

  final Audio108808 owner;
}
