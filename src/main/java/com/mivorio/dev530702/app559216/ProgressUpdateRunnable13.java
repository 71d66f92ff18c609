/*
 * Updates the seek bar and time label from the playback service's position. It reposts the
 * activity's progressUpdater every 1000 ms while the service is playing, so once playback stops
 * the updates end until something posts again.
 */
package com.mivorio.dev530702.app559216;

/**
 * Periodically refreshes playback progress while the service reports active playback.
 */
final class ProgressUpdateRunnable13 implements Runnable {
   final Audio108787 activity;

   ProgressUpdateRunnable13(Audio108787 activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.audioService != null) {
         if(this.activity.seekBar != null) {
            int position = this.activity.audioService.getPosition();
            // A position of -1 still goes to the bar, but the label shows 0:00.
            if(position != -1) {
               this.activity.seekBar.setProgress(position);
               String time = TimeFormatter.format(position);
               this.activity.setCurrentTime(time);
            } else {
               this.activity.seekBar.setProgress(position);
               this.activity.setCurrentTime("0:00");
            }

            if(this.activity.audioService.isPlaying()) {
               this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
            }
         } else {
            // Without a seek bar only syncPlaybackState runs and nothing is reposted.
            Audio108787.syncPlaybackState();
         }
      }

   }
}
