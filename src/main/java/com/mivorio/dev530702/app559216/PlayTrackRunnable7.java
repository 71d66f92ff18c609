package com.mivorio.dev530702.app559216;

/**
 * Shows the track metadata dialog for an item's stream info.
 */
final class PlayTrackRunnable7 implements Runnable {
   final Audio108787 activity;
   final AudioItem item;
   final TrackInfo2 info;

   PlayTrackRunnable7(Audio108787 activity, AudioItem item, TrackInfo2 info) {
      this.activity = activity;
      this.item = item;
      this.info = info;
   }

   /**
    * Dialog 3 is removed, then the info dialog is filled and shown.
    */
   public final void run() {
      this.activity.removeDialog(3);
      this.activity.setTrackInfo(this.item, this.info);
      Audio108787.refreshInfoDialog(this.activity);
      this.activity.showingTrackInfo = true;
      this.activity.showDialog(2);
   }
}
