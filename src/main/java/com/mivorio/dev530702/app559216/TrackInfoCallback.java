/*
 * Fills Audio108808's info fields from a fetched TrackInfo and shows the track-info dialog. It
 * first removes dialog 3 and releases the task that did the fetch.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback implements TrackInfoListener {
  TrackInfoCallback(Audio108808 owner, AudioItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void onTrackInfo (TrackInfo trackInfo) {

    this.owner.removeDialog(3);
    this.owner.releaseTrackInfoTask();
    this.owner.infoTitle = this.item.getTitle();

    // A null result still shows the dialog, with artist, album and summary blank and the title and
    // description taken from the item.
    if (trackInfo != null) {
      this.owner.infoArtist = trackInfo.getArtist();
      this.owner.infoAlbum = trackInfo.getAlbum();
      this.owner.infoSummary = trackInfo.getSummary();
    } else {
      this.owner.infoArtist = "";
      this.owner.infoAlbum = "";
      this.owner.infoSummary = "";
    }

    // Notes are always blanked, since TrackInfo supplies none here.
    this.owner.infoNotes = "";
    this.owner.infoDescription = this.item.getDescription();
    this.owner.prepareTrackInfo();
    this.owner.trackInfoShowing = true;
    // Views are refreshed after the fields and flag are set and before showDialog(2).
    this.owner.refreshTrackInfoViews();
    this.owner.showDialog(2);
  }

  final Audio108808 owner;
  final AudioItem item;
}
