/*
 * Receives the outcome of loading one AudioItem for an Audio108760 activity: a loaded result goes
 * to the activity through access$3700, and some errors record their message in failedSource.
 */
package com.mivorio.dev530702.app559216;

final class AudioLoadListener implements TrackListener {
  final Audio108760 activity;
  final AudioItem item;

  AudioLoadListener(Audio108760 audio108760, AudioItem item) {
    this.activity = audio108760;
    this.item = item;
  }

  @Override
  public final void onAudioLoaded(TrackInfo2 info) {
    Audio108760.access$3700(activity, item, info);
  }

  @Override
  public final void onLoadError(String message, int code) {
    String errorLog = "onError: " + code + " for: " + message;
    // Only codes -3 and -1 store the message in failedSource; any other code leaves it unchanged.
    switch (code) {
      case -3:
      case -1:
        activity.failedSource = message;
        break;
      default:
        break;
    }
  }
}
