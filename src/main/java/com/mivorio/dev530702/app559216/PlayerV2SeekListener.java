/*
 * Seeks Audio108821's audio service to the bar's position only for changes the user makes, so
 * programmatic setProgress calls such as the progress runnable's never trigger a seek.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class PlayerV2SeekListener
   implements SeekBar.OnSeekBarChangeListener
{
   final Audio108821 audio;

   PlayerV2SeekListener(Audio108821 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
   {
      if(fromUser)
      {
         if(this.audio.audioService != null)
         {
            if(this.audio.isSeekable())
            {
               this.audio.audioService.seekTo(progress);
            }

            // The time label follows the drag even when the stream cannot seek.
            this.audio.setTimeText(Audio108821.access$3000(progress));
         }
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar bar)
   {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar bar)
   {
   }
}
