/*
 * Runnable that refreshes the activity's progress bar and position text from the audio service's
 * current position, and posts activity.progressUpdater again after 1000 ms while the service is
 * playing.
 */
package com.mivorio.dev530702.app559216;

final class ProgressUpdateRunnable7 implements Runnable {
  final Audio108760 activity;

  ProgressUpdateRunnable7(Audio108760 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (activity.audioService != null) {
      if (activity.progressBar != null) {
        int position = activity.audioService.getCurrentPosition();
        // A position of -1 is still passed to setProgress, but the text shows 0:00 instead of a
        // formatted time.
        if (position != -1) {
          activity.progressBar.setProgress(position);
          activity.setPositionText(Audio108760.access$3000(position));
        } else {
          activity.progressBar.setProgress(position);
          activity.setPositionText("0:00");
        }

        if (activity.audioService.isPlaying()) {
          activity.progressBar.postDelayed(activity.progressUpdater, 1000L);
        }
      } else {
        Audio108760 owner = activity;
        Audio108760.access$4000();
      }

    }
  }
}
