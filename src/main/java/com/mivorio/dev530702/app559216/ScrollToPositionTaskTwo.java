/*
 * Scrolls the given view to x 0 and the screen's infoScrollY, which is read at run time, not at
 * construction.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionTaskTwo implements Runnable {
    final Audio108786 audio;
    final ScrollView scrollView;
    ScrollToPositionTaskTwo(Audio108786 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.infoScrollY);
    }
}
