/*
 * When the dialog is cancelled, stops the activity's running info task with interruption allowed,
 * calls access$5300 and access$5000 on the activity, and removes dialog 3. If infoTask is null it
 * does nothing at all.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class PlayerCancelTaskListener
   implements DialogInterface.OnCancelListener
{
   final Audio108820 audio;

   PlayerCancelTaskListener(Audio108820 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onCancel(DialogInterface dialog)
   {
      if(this.audio.infoTask != null)
      {
         this.audio.infoTask.cancel(true);
         Audio108820.access$5300(this.audio);
         Audio108820.access$5000(this.audio);
         this.audio.removeDialog(3);
      }
   }
}
