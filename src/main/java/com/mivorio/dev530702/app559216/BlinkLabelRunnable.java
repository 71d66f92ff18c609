/*
 * Alternates the Audio108780 blink view between visible and invisible on each run, doing nothing
 * while that view is null.
 */
package com.mivorio.dev530702.app559216;

final class BlinkLabelRunnable implements Runnable {
  final Audio108780 audio;
  
  BlinkLabelRunnable(Audio108780 paramAudio108780) {
    this.audio = paramAudio108780;
  }
  
  public final void run() {
    if (audio.blinkView != null) {
      if (audio.blinkShowNext) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides the view but keeps its layout
        // space.
        audio.blinkView.setVisibility(0);
      } else {
        audio.blinkView.setVisibility(4);
      } 
      audio.blinkShowNext = !audio.blinkShowNext;
    } 
  }
}
