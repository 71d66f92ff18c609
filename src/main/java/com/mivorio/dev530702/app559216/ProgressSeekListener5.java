/*
 * Sends user drags of the progress bar to the playback service as seeks and updates the time label
 * to match.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

/**
 * Applies manual seek changes from the progress bar back to the active playback service.
 */
final class ProgressSeekListener5 implements SeekBar.OnSeekBarChangeListener {
   final Audio108787 activity;

   ProgressSeekListener5(Audio108787 activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Programmatic setProgress calls arrive with fromUser false and are ignored, so they never
      // cause a seek.
      if(fromUser && this.activity.audioService != null) {
         // The label still moves when no seek is sent because the playlist is inactive.
         if(this.activity.isPlaylistActive()) {
            this.activity.audioService.seekTo(progress);
         }

         String time = TimeFormatter.format(progress);
         this.activity.setCurrentTime(time);
      }
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
