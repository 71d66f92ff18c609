/*
 * Fills the activity's track info fields when info arrives and opens dialog 2 after removing
 * dialog 3. The title and description come from the item, artist, album and year come from the
 * info, and the shoutcast field is always blanked.
 */
package com.mivorio.dev530702.app559216;

/**
 * Receives track info and shows it in the info dialog.
 */
final class LoadTrackInfoListener implements TrackInfoListener {
   final Audio108787 activity;
   final AudioItem item;

   LoadTrackInfoListener(Audio108787 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void onTrackInfo(TrackInfo info) {
      this.activity.removeDialog(3);
      this.activity.pendingTrackInfoItem = null;
      this.activity.trackInfoTitle = this.item.getTitle();
      // Null info blanks these fields so values from an earlier track never show.
      if(info != null) {
         this.activity.trackInfoArtist = info.getArtist();
         this.activity.trackInfoAlbum = info.getAlbum();
         this.activity.trackInfoYear = info.getYear();
      } else {
         this.activity.trackInfoArtist = "";
         this.activity.trackInfoAlbum = "";
         this.activity.trackInfoYear = "";
      }

      this.activity.trackInfoShoutcast = "";
      this.activity.trackInfoDescription = this.item.getDescription();
      Audio108787.refreshInfoDialog(this.activity);
      this.activity.showingTrackInfo = true;
      // With the task cleared here, a later cancel finds nothing to cancel.
      this.activity.trackInfoTask = null;
      this.activity.showDialog(2);
   }
}
