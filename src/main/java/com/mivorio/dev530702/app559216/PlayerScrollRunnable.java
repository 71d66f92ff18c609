/*
 * Scrolls the given ScrollView to the activity's infoScrollY with x fixed at 0, reading the offset
 * when it runs rather than when it was created.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class PlayerScrollRunnable
   implements Runnable
{
   final Audio108820 audio;
   final ScrollView view;

   PlayerScrollRunnable(Audio108820 audio, ScrollView view)
   {
      this.audio = audio;
      this.view = view;
   }

   @Override
   public final void run()
   {
      this.view.scrollTo(0, this.audio.infoScrollY);
   }
}
