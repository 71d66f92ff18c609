/*
 * Performs one blink step on Audio108821's blinkView: each run shows or hides the view according
 * to blinkOn, so successive runs alternate. It does not reschedule itself, and it does nothing
 * while blinkView is null.
 */
package com.mivorio.dev530702.app559216;

final class PlayerV2BlinkRunnable
   implements Runnable
{
   final Audio108821 audio;

   PlayerV2BlinkRunnable(Audio108821 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void run()
   {
      if(this.audio.blinkView != null)
      {
         if(this.audio.blinkOn)
         {
            // 0 is View.VISIBLE; the 4 below is View.INVISIBLE, which hides the view but keeps its
            // layout space.
            this.audio.blinkView.setVisibility(0);
         }
         else
         {
            this.audio.blinkView.setVisibility(4);
         }

         // flip the flag so the next run shows the opposite state
         Audio108821 activity = this.audio;
         boolean visible = this.audio.blinkOn;
         boolean next = false;
         if(!visible)
         {
            next = true;
         }

         activity.blinkOn = next;
      }
   }
}
