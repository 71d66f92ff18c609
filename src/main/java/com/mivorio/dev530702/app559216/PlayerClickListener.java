/*
 * Clears Audio108820's infoDialogShown flag on any button click in its dialog, whatever the which
 * value is, which matches what PlayerCancelListener does on cancel.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class PlayerClickListener
   implements DialogInterface.OnClickListener
{
   final Audio108820 audio;

   PlayerClickListener(Audio108820 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      this.audio.infoDialogShown = false;
   }
}
