/*
 * Shows the track-info dialog for an item on Audio108809 once its TrackInfo2 has arrived, then
 * asks for further details.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable implements Runnable {
  PlayTrackRunnable (final Audio108809 owner, AudioItem item,
      TrackInfo2 info) {

    this.owner = owner;
    this.item = item;
    this.info = info;
  }

  @Override
  public final void run () {

    this.owner.removeDialog(3);
    this.owner.applyTrackInfo(this.item, this.info);
    this.owner.prepareTrackInfo();
    // The flag is set before showDialog(2), and the details request for the item's URI goes out
    // only after the dialog has been requested.
    this.owner.trackInfoShowing = true;
    this.owner.showDialog(2);
    this.owner.requestTrackDetails(this.item.getUri());
  }

  final TrackInfo2 info;
  final AudioItem item;
  final Audio108809 owner;
}
