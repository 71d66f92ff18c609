/*
 * When posted and run, restores the ScrollView's vertical offset from Audio108801's
 * mTrackInfoScrollY and sets the horizontal scroll to 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToPositionAlt2 implements Runnable {
    final Audio108801 audio;
    final ScrollView view;

    ScrollToPositionAlt2(Audio108801 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollTo(0, audio.mTrackInfoScrollY);
    }
}
