/*
 * Replaces dialog 3 with the info dialog for an item, filled through showMetadata and refreshed,
 * and marks it shown. It then starts playback by the item's id.
 */
package com.mivorio.dev530702.app559216;

/**
 * Shows the track metadata dialog for an item, then starts its playback.
 */
final class PlayTrackRunnableAlt implements Runnable {
   final Audio108788 activity;
   final AudioItem item;
   final TrackInfo2 info;

   PlayTrackRunnableAlt(Audio108788 activity, AudioItem item, TrackInfo2 info) {
      this.activity = activity;
      this.item = item;
      this.info = info;
   }

   public final void run() {
      this.activity.removeDialog(3);
      this.activity.showMetadata(this.item, this.info);
      Audio108788.refreshInfoDialog(this.activity);
      this.activity.infoDialogShown = true;
      this.activity.showDialog(2);
      // Playback is started only after showDialog(2) has been requested.
      Audio108788.startPlayback(this.activity, this.item.getId());
   }
}
