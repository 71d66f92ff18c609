/*
 * Shows the track-info dialog for an item on Audio108808 using only the item's title and
 * description. It first removes dialog 3 and releases the info task.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackInfoRunnable2 implements Runnable {
  ShowTrackInfoRunnable2 (Audio108808 owner, AudioItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void run () {

    this.owner.removeDialog(3);
    this.owner.releaseTrackInfoTask();
    this.owner.refreshTrackInfoViews();
    this.owner.infoTitle = this.item.getTitle();
    // Artist, album, summary and notes are blanked so values left from an earlier track do not
    // appear.
    this.owner.infoArtist = "";
    this.owner.infoAlbum = "";
    this.owner.infoSummary = "";
    this.owner.infoNotes = "";
    this.owner.infoDescription = this.item.getDescription();
    this.owner.prepareTrackInfo();
    this.owner.trackInfoShowing = true;
    this.owner.showDialog(2);
  }

  final Audio108808 owner;
  final AudioItem item;
}
