/*
 * Handles loaded track info for Audio108813 by replacing dialog 3 with dialog 2. Title and
 * description come from the track, and artist, album and year come from the info. Comment is
 * always blank.
 */
package com.mivorio.dev530702.app559216;

final class TrackDetailsCallback implements TrackInfoListener {

  private final Audio108813 activity;
  private final AudioItem track;

  TrackDetailsCallback(final Audio108813 activity, final AudioItem track) {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void onInfoLoaded(final TrackInfo info) {
    activity.removeDialog(3);
    activity.clearTrackInfoTask();
    activity.trackInfoTitle = track.getTitle();
    // A null info leaves artist, album and year as empty strings, so the dialog still opens with
    // the title and description.
    if(info != null) {
    activity.trackInfoArtist = info.getArtist();
    activity.trackInfoAlbum = info.getAlbum();
    activity.trackInfoYear = info.getYear();
    } else {
    activity.trackInfoArtist = "";
    activity.trackInfoAlbum = "";
    activity.trackInfoYear = "";
    }
    activity.trackInfoComment = "";
    activity.trackInfoDescription = track.getDescription();
    activity.prepareTrackInfoDialog();
    activity.trackInfoShowing = true;
    // The request is cleared after the fields are filled and before dialog 2 is shown.
    activity.clearTrackInfoRequest();
    activity.showDialog(2);
  }
}
