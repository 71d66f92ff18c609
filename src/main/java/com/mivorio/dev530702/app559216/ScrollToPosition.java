/*
 * When run, scrolls the given ScrollView to x 0 and to the vertical offset held in Audio108800's
 * trackInfoScrollY.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPosition implements Runnable {
    final Audio108800 audio;
    final ScrollView view;

    ScrollToPosition(Audio108800 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.trackInfoScrollY);
    }
}
