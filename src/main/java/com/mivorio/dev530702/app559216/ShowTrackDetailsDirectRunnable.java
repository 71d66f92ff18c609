/*
 * Opens dialog 2 with only the track's title and description. It removes dialog 3, drops any
 * pending task and request, blanks the other fields, prepares the dialog and marks it showing.
 * Unlike the fetching variants, no further details are requested.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackDetailsDirectRunnable implements Runnable {

  final Audio108813 activity;
  final AudioItem track;

  ShowTrackDetailsDirectRunnable(final Audio108813 activity, final AudioItem track) {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void run() {
    activity.removeDialog(3);
    activity.clearTrackInfoTask();
    activity.clearTrackInfoRequest();
    activity.trackInfoTitle = track.getTitle();
    // Blanking artist, album, year and comment keeps values from a previously shown track from
    // appearing.
    activity.trackInfoArtist = "";
    activity.trackInfoAlbum = "";
    activity.trackInfoYear = "";
    activity.trackInfoComment = "";
    activity.trackInfoDescription = track.getDescription();
    activity.prepareTrackInfoDialog();
    activity.trackInfoShowing = true;
    activity.showDialog(2);
  }
}
