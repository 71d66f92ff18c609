/*
 * Removes dialog 3 and shows a long toast (1 is Toast.LENGTH_LONG) saying the track info could not
 * be obtained.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class RemoteTrackInfoErrorRunnable implements Runnable {
  final Audio108780 audio;
  
  RemoteTrackInfoErrorRunnable(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void run() {
    audio.removeDialog(3);
    Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
  }
}
