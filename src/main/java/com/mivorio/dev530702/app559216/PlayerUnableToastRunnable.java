/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * activity as the toast's context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class PlayerUnableToastRunnable
   implements Runnable
{
   final Audio108820 audio;

   PlayerUnableToastRunnable(Audio108820 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void run()
   {
      this.audio.removeDialog(3);
      Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }
}
