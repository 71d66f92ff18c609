/*
 * Passes a loaded TrackInfo2 to Audio108808.onTrackInfoLoaded together with the item it was
 * requested for. On error it records the failing source.
 */
package com.mivorio.dev530702.app559216;

final class ItemLoadCallback implements TrackListener {

  ItemLoadCallback (Audio108808 owner, AudioItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void onResult (TrackInfo2 result) {
    this.owner.onTrackInfoLoaded(this.item, result);
  }

  @Override
  public final void onError (String source, int error) {

    String tempString = String.format("onError: %d for: %s", new Object[] {new Integer(error),
            source});

    // Only codes -3 and -1 store the source in failedTrackUri. Any other code leaves the
    // previously recorded value unchanged.
    switch (error) {

      case -3:
        this.owner.failedTrackUri = source;
        break;

      case -1:
        this.owner.failedTrackUri = source;
        break;

      default:
        break;

    }
  }

  final Audio108808 owner;
  final AudioItem item;
}
