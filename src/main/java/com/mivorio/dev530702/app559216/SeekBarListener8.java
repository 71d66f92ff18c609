/*
 * Turns user drags on the seek bar into seeks on the playback service and updates the time label
 * to the new progress.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SeekBarListener8 implements SeekBar.OnSeekBarChangeListener {
  final Audio108780 audio;
  
  SeekBarListener8(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
    // Only changes made by the user act here, so setProgress calls from the progress updater cause
    // no seek. The label updates even when canSeek is false.
    if (paramBoolean && audio.audioService != null) {
      if (audio.canSeek())
        audio.audioService.seekTo(paramInt); 
      audio.setTimeText(Audio108780.access$3000(paramInt));
    } 
  }
  
  public final void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  public final void onStopTrackingTouch(SeekBar paramSeekBar) {}
}
