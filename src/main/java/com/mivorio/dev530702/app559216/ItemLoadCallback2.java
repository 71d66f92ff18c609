/*
 * Passes a loaded TrackInfo2 and its requesting item to Audio108809.onTrackInfoLoaded. On error it
 * may record the failing source.
 */
package com.mivorio.dev530702.app559216;

final class ItemLoadCallback2 implements TrackListener {

  ItemLoadCallback2 (Audio108809 owner, AudioItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void onResult (TrackInfo2 info) {
    this.owner.onTrackInfoLoaded(this.item, info);
  }

  @Override
  public final void onError (String source, int error) {

    String message = "onError: " + error + " for: " + source;

    // Codes -3 and -1 both store the source in failedTrackUri. Every other code is ignored and
    // keeps the earlier value.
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

  final Audio108809 owner;
  final AudioItem item;
}
