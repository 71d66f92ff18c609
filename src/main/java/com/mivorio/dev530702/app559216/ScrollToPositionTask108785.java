/*
 * Scrolls the given view to x 0 and the screen's infoScrollY, which is read when the task runs,
 * not when it is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionTask108785 implements Runnable {
    final Audio108785 audio;
    final ScrollView scrollView;
    ScrollToPositionTask108785(Audio108785 audio2, ScrollView scrollView2) {
        this.audio = audio2;
        this.scrollView = scrollView2;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.infoScrollY);
    }
}
