/*
 * Copies the playback position into the seek bar and time label. It schedules progressUpdater
 * again after 1000 ms only while the service is playing, so stopping playback ends the updates.
 */
package com.mivorio.dev530702.app559216;

/**
 * Periodically refreshes playback progress while the service reports active playback.
 */
final class ProgressUpdateRunnableAlt2 implements Runnable {
   final Audio108788 activity;

   ProgressUpdateRunnableAlt2(Audio108788 activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.audioService != null) {
         if(this.activity.seekBar != null) {
            int position = this.activity.audioService.getPosition();
            // For -1 the bar still receives -1 while the label is forced to 0:00.
            if(position != -1) {
               this.activity.seekBar.setProgress(position);
               String time = Audio108788.formatTime(position);
               this.activity.setCurrentTime(time);
            } else {
               this.activity.seekBar.setProgress(position);
               this.activity.setCurrentTime("0:00");
            }

            if(this.activity.audioService.isPlaying()) {
               this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
            }
         } else {
            // With no seek bar, state is synced and no update is scheduled.
            Audio108788.syncPlaybackState();
         }
      }

   }
}
