/*
 * When its dialog is cancelled, stops Audio108812's track-info task with interruption allowed. It
 * then clears the pending request and the task and removes dialog 3. It does nothing if no task is
 * set.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class CancelTrackLoadOnCancelListener implements DialogInterface.OnCancelListener {

  private final Audio108812 activity;

  CancelTrackLoadOnCancelListener(final Audio108812 activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    if (activity.trackInfoTask != null) {
      activity.trackInfoTask.cancel(true);
      activity.clearTrackInfoRequest();
      activity.clearTrackInfoTask();
      activity.removeDialog(3);
    }
  }
}
