/*
 * Scrolls the given ScrollView vertically to infoScrollY with x fixed at 0. The field is read at
 * run time, not when the runnable is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionRunnable7 implements Runnable {
  final Audio108779 audio;
  
  final ScrollView scrollView;
  
  ScrollToPositionRunnable7(Audio108779 paramAudio108779, ScrollView paramScrollView) {
    this.audio = paramAudio108779;
    this.scrollView = paramScrollView;
  }
  
  public final void run() {
    scrollView.scrollTo(0, audio.infoScrollY);
  }
}
