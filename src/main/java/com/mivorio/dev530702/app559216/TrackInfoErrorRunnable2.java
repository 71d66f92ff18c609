/*
 * Removes dialog 3 and shows a long toast saying track info could not be fetched, using the owner
 * as the context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable2 implements Runnable {
  TrackInfoErrorRunnable2 (Audio108808 owner) {
    this.owner = owner;
  }

  @Override
  public final void run () {

    this.owner.removeDialog(3);
    Toast.makeText(this.owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }

  final Audio108808 owner;
}
