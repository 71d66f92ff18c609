/*
 * Closes dialog 3 and shows the unable-to-get-track-info message as a toast.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable11 implements Runnable {
   final Audio108787 activity;

   TrackInfoErrorRunnable11(Audio108787 activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.removeDialog(3);
      // A duration of 1 is Toast.LENGTH_LONG.
      byte duration = 1;
      int messageId = R.string.unable_to_get_track_info;
      Toast.makeText(this.activity, messageId, duration).show();
   }
}
