/*
 * Removes dialog 3 and shows a long toast (1 is Toast.LENGTH_LONG) saying the track info could not
 * be obtained.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable10 implements Runnable {
  final Audio108779 audio;
  
  TrackInfoErrorRunnable10(Audio108779 paramAudio108779) {
    this.audio = paramAudio108779;
  }
  
  public final void run() {
    audio.removeDialog(3);
    Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
  }
}
