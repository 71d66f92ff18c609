/*
 * Copies the service's playback position into the seek bar and time label. While the service is
 * playing, it reposts the activity's progressRunnable, which keeps the update loop going. A
 * position of -1 shows 0:00.
 */
package com.mivorio.dev530702.app559216;

final class UpdateProgressRunnable implements Runnable {
  final Audio108779 audio;
  
  UpdateProgressRunnable(Audio108779 paramAudio108779) {
    this.audio = paramAudio108779;
  }
  
  public final void run() {
    if (audio.audioService != null) {
      if (audio.seekBar != null) {
        int i = audio.audioService.getPosition();
        if (i != -1) {
          audio.seekBar.setProgress(i);
          audio.setTimeText(Audio108779.access$3000(i));
        } else {
          // The value -1 still goes to setProgress; only the label is replaced with 0:00 instead
          // of being formatted.
          audio.seekBar.setProgress(i);
          audio.setTimeText("0:00");
        } 
        // keep updating once a second while playing
        if (audio.audioService.isPlaying())
          audio.seekBar.postDelayed(audio.progressRunnable, 1000L); 
      } else {
        // With no seek bar, nothing is reposted, so the update loop stops here, just as it does
        // when there is no service.
        Audio108779.access$4000();
      } 
    } 
  }
}
