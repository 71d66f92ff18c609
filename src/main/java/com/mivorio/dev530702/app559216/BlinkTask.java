/*
 * Runs one blink step and does not reschedule itself. It shows the view when blinkVisible is true
 * and hides it when false, then flips the flag. A null view leaves the flag unchanged.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkTask implements Runnable
{
    final Audio108811 audio;

    BlinkTask(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void run()
    {
        // Toggle visibility to blink...
        if(audio.blinkView != null)
        {
            if(audio.blinkVisible)
            {
                audio.blinkView.setVisibility(View.VISIBLE);
            }
            else
            {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }

            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}
