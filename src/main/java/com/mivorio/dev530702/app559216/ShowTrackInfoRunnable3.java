package com.mivorio.dev530702.app559216;

/**
 * Shows the info dialog with only the item's title and URL filled in.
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
      // State is reset before the fields are set. Every field except title and URL is blanked, so
      // a previous track's values never show.
      Audio108787.resetTrackInfo(this.activity);
      Audio108787.clearTrackInfoState(this.activity);
      this.activity.trackInfoTitle = this.item.getTitle();
      this.activity.trackInfoArtist = "";
      this.activity.trackInfoAlbum = "";
      this.activity.trackInfoYear = "";
      this.activity.trackInfoShoutcast = "";
      this.activity.trackInfoDetail = this.item.getUrl();
      Audio108787.refreshInfoDialog(this.activity);
      this.activity.showingTrackInfo = true;
      this.activity.showDialog(2);
   }
}
