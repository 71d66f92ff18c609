/*
 * Clears the activity's showingTrackInfo flag whichever dialog button is pressed, since which is
 * ignored.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListener3 implements DialogInterface.OnClickListener {
   final Audio108787 activity;

   DialogOkListener3(Audio108787 activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.showingTrackInfo = false;
   }
}
