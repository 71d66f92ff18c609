/*
 * Scrolls the given view back to the saved vertical position, keeping x at 0.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollToRunnable3 implements Runnable
{
    final Audio108796 audio;

    final ScrollView scrollView;

    ScrollToRunnable3 (final Audio108796 audio, final ScrollView scrollView)
    {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run ()
    {
        // scrollPosition is read when the runnable runs, not when it is created.
        scrollView.scrollTo(0, audio.scrollPosition);
    }
}
