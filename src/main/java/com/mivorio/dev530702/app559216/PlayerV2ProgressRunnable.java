/*
 * Refreshes Audio108821's seek bar and time label from the audio service's position. Because the
 * repost depends on isPlaying, updates stop once playback ends and need a new post to resume. With
 * no service it does nothing; with no seek bar it calls access$4000 instead.
 */
package com.mivorio.dev530702.app559216;

final class PlayerV2ProgressRunnable
   implements Runnable
{
   final Audio108821 audio;

   PlayerV2ProgressRunnable(Audio108821 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void run()
   {
      if(this.audio.audioService != null)
      {
         if(this.audio.seekBar != null)
         {
            int position = this.audio.audioService.getPosition();
            // A position of -1 shows 0:00 instead of a formatted time.
            if(position != -1)
            {
               this.audio.seekBar.setProgress(position);
               this.audio.setTimeText(Audio108821.access$3000(position));
            }
            else
            {
               this.audio.seekBar.setProgress(position);
               this.audio.setTimeText("0:00");
            }

            // keep updating once a second while playback runs
            if(this.audio.audioService.isPlaying())
            {
               this.audio.seekBar.postDelayed(this.audio.progressRunnable, 1000L);
            }
         }
         else
         {
            Audio108821.access$4000();
         }
      }
   }
}
