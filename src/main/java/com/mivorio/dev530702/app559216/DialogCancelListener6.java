package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Clears the info dialog visibility flag when the dialog is cancelled.
 */
final class DialogCancelListener6 implements DialogInterface.OnCancelListener {
   final Audio108787 activity;

   DialogCancelListener6(Audio108787 activity) {
      this.activity = activity;
   }

   /**
    * Cancel ends the showing state, and the dialog's content fields are left as they are.
    */
   public final void onCancel(DialogInterface dialog) {
      this.activity.showingTrackInfo = false;
   }
}
