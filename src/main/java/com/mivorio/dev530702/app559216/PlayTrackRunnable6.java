/*
 * Removes dialog 3 and passes the item and its loaded track info to access$3200. It then calls
 * access$4600, sets the shown flag and opens dialog 2. Last, it calls access$4100 with the item's
 * URL.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable6 implements Runnable {
  final Audio108780 audio;
  
  final AudioItem item;
  
  final TrackInfo2 track;
  
  PlayTrackRunnable6(Audio108780 paramAudio108780, AudioItem paramAudioItem, TrackInfo2 paramTrackInfo2) {
    this.audio = paramAudio108780;
    this.item = paramAudioItem;
    this.track = paramTrackInfo2;
  }
  
  public final void run() {
    audio.removeDialog(3);
    Audio108780.access$3200(audio, item, track);
    Audio108780.access$4600(audio);
    audio.infoDialogShown = true;
    audio.showDialog(2);
    Audio108780.access$4100(audio, item.getUrl());
  }
}
