/*
 * Scrolls the given ScrollView to the activity's saved trackInfoScrollY, with the horizontal
 * offset at 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class Audio108814ScrollRunnable implements Runnable {
    final Audio108814 audio;
    final ScrollView scrollView;

    Audio108814ScrollRunnable(Audio108814 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.trackInfoScrollY);
    }
}
