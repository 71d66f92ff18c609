/*
 * Clears Audio108820's infoDialogShown flag when the dialog it listens to is cancelled, so the
 * activity stops treating the info dialog as open.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class PlayerCancelListener
   implements DialogInterface.OnCancelListener
{
   final Audio108820 audio;

   PlayerCancelListener(Audio108820 audio)
   {
      this.audio = audio;
   }

   @Override
   public final void onCancel(DialogInterface dialog)
   {
      this.audio.infoDialogShown = false;
   }
}
