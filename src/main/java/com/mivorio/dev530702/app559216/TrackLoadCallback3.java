/*
 * Track listener for one item. A loaded track goes to access$3700 together with that item. An
 * error stores its URL in errorUrl only for codes -1 and -3.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadCallback3 implements TrackListener {
  final Audio108779 audio;
  
  final AudioItem item;
  
  TrackLoadCallback3(Audio108779 paramAudio108779, AudioItem paramAudioItem) {
    this.audio = paramAudio108779;
    this.item = paramAudioItem;
  }
  
  public final void onError(String paramString, int paramInt) {
    String str = "onError: " + paramInt + " for: " + paramString;
    // Any other code returns before the assignment, so an earlier errorUrl stays as it was.
    switch (paramInt) {
      default:
        return;
      case -3:
      case -1:
        break;
    } 
    audio.errorUrl = paramString;
  }
  
  public final void onTrackLoaded(TrackInfo2 paramTrackInfo2) {
    Audio108779.access$3700(audio, item, paramTrackInfo2);
  }
}
