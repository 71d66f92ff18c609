/*
 * Scrolls the given ScrollView to x 0 and to the y position held in audio.scrollPosition. That
 * value is read when the task runs, not when it is built.
 */
package com.mivorio.dev530702.app559216;

import android.widget.ScrollView;

final class ScrollRunnable2 implements Runnable
{
    final Audio108811 audio;
    final ScrollView view;

    ScrollRunnable2(final Audio108811 audio, final ScrollView view)
    {
        super();

        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Adjust scrollview appropriately...
        this.view.scrollTo(0, audio.scrollPosition);
    }
}
