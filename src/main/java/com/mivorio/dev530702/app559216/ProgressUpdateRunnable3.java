/*
 * Refreshes Audio108813's seek bar and position label from the service, and re-posts itself while
 * playback continues.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable3 implements Runnable {

  final Audio108813 activity;

  ProgressUpdateRunnable3(final Audio108813 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (activity.audioService != null) {
      if (activity.seekBar != null) {
        final int position = activity.audioService.getPosition();
        // A position of -1 is still passed to setProgress, but the label shows "0:00" instead of a
        // formatted -1.
        if (position != -1) {
          activity.seekBar.setProgress(position);
          activity.setPositionText(Audio108813.formatTime(position));
        } else {
          activity.seekBar.setProgress(position);
          activity.setPositionText("0:00");
        }
        if (activity.audioService.isPlaying()) {
          // Schedules the next update 1000 ms later through the seek bar; once the player stops
          // playing, no further run is scheduled.
          activity.seekBar.postDelayed(activity.progressUpdater, 1000);
        }
      } else {
        Audio108813.logDebug();
      }
    }
  }
}
