/*
 * Passes a track's loaded info, together with the track this listener was built for, to
 * Audio108813.onTrackDetailsLoaded. On certain load errors it records the url.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadListener implements TrackListener {

  private final Audio108813 activity;
  private final AudioItem track;

  TrackLoadListener(final Audio108813 activity, final AudioItem track) {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public final void onTrackLoaded(final TrackInfo2 info) {
    activity.onTrackDetailsLoaded(track, info);
  }

  @Override
  public final void onError(final String url, final int status) {
    final String message = "onError: " + status + " for: " + url;
    // Statuses -3 and -1 store url in trackInfoErrorUrl. Any other status, for example -2, leaves
    // the previous value in place.
    switch (status) {
      case -3:
      case -1:
        activity.trackInfoErrorUrl = url;
        break;
      default:
        break;
    }
  }
}
