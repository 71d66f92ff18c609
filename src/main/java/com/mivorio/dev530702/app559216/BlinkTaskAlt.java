/*
 * Runs one blink step on Audio108812's blinkView and does not repost itself. The current flag
 * picks VISIBLE or INVISIBLE, then the flag is inverted. Without a view, nothing changes.
 */
package com.mivorio.dev530702.app559216;

import android.view.View;

final class BlinkTaskAlt implements Runnable
{
    final Audio108812 audio;

    BlinkTaskAlt(final Audio108812 audio)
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
