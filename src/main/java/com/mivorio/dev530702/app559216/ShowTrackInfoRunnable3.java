package com.mivorio.dev530702.app559216;

/**
 * Shows the info dialog with only the item's title and description filled in.
 */
final class ShowTrackInfoRunnable3 implements Runnable {
   final Audio108787 activity;
   final AudioItem item;

   ShowTrackInfoRunnable3(Audio108787 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void run() {
      this.activity.removeDialog(3);
      // State is reset before the fields are set. Every field except title and description is blanked, so
      // a previous track's values never show.
      this.activity.pendingTrackInfoItem = null;
      this.activity.trackInfoTask = null;
      this.activity.trackInfoTitle = this.item.getTitle();
      this.activity.trackInfoArtist = "";
      this.activity.trackInfoAlbum = "";
      this.activity.trackInfoYear = "";
      this.activity.trackInfoShoutcast = "";
      this.activity.trackInfoDescription = this.item.getDescription();
      Audio108787.refreshInfoDialog(this.activity);
      this.activity.showingTrackInfo = true;
      this.activity.showDialog(2);
   }
}
