/*
 * Scrolls the given ScrollView to x 0 and the activity's scrollY. The field is read when run()
 * executes, not when the runnable is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable108773 implements Runnable {
    final Audio108773 audio;
    final ScrollView scrollView;

    ScrollRunnable108773(Audio108773 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.scrollY);
    }
}
