/*
 * When the dialog is cancelled and a track-info task exists, it cancels the task with true,
 * refreshes the info views, releases the task and removes dialog 3. With no task it does nothing
 * at all.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTaskListener2 implements DialogInterface.OnCancelListener {
  CancelTaskListener2 (Audio108808 owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onCancel (final DialogInterface dialog) {

    if (this.owner.trackInfoTask != null) {
      this.owner.trackInfoTask.cancel(true);
      this.owner.refreshTrackInfoViews();
      this.owner.releaseTrackInfoTask();
      this.owner.removeDialog(3);
    }
  }

  final Audio108808 owner;
}
