/*
 * Replaces dialog 3 with dialog 2 for a track on Audio108814. It applies the details already
 * loaded, prepares and shows the dialog, marks it showing, then requests more details by track id.
 */
package com.mivorio.dev530702.app559216;

final class LoadTrackRunnable implements Runnable {

  final Audio108814 activity;
  final AudioItem track;
  final TrackInfo2 trackListener;

  LoadTrackRunnable(final Audio108814 activity, final AudioItem track, final TrackInfo2 trackListener) {
    this.activity = activity;
    this.track = track;
    this.trackListener = trackListener;
  }

  @Override
  public final void run() {
    activity.removeDialog(3);
    activity.applyTrackDetails(track, trackListener);
    activity.prepareTrackInfoDialog();
    activity.showingTrackInfo = true;
    activity.showDialog(2);
    // The fetch is started after showDialog, so the dialog opens with the details set by
    // applyTrackDetails.
    activity.fetchTrackDetails(track.getId());
  }
}
