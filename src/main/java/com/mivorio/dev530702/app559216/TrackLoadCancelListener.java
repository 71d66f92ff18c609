/*
 * When its dialog is cancelled, cancels any pending track info task and clears the task, pending
 * item and dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class TrackLoadCancelListener implements DialogInterface.OnCancelListener {
   final Audio108787 activity;

   TrackLoadCancelListener(Audio108787 activity) {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialog) {
      // With no task pending nothing happens. cancel(true) lets a running task be interrupted.
      if(this.activity.trackInfoTask != null) {
         this.activity.trackInfoTask.cancel(true);
         this.activity.trackInfoTask = null;
         this.activity.pendingTrackInfoItem = null;
         this.activity.removeDialog(3);
      }

   }
}
