/*
 * Removes dialog 3 and shows the unable_to_get_track_info string in a long toast on Audio108812.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class ShowTrackInfoErrorRunnable implements Runnable {

  private final Audio108812 activity;

  ShowTrackInfoErrorRunnable(final Audio108812 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.removeDialog(3);
    Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
