/*
 * Each run flips the shared view between VISIBLE (0) and INVISIBLE (4), so the view blinks when
 * the runnable is posted repeatedly.
 */
package com.mivorio.dev530702.app559216;

/*
	Runnable that toggles a view's visibility to make it blink.
*/
final class BlinkRunnable12 implements Runnable
{
    final Audio108796 audio;

    BlinkRunnable12 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run ()
    {
        if (audio.blinkView != null)
        {
            // The flag names the state applied now; flipping it afterwards makes the next run
            // apply the other state.
            if (audio.blinkVisible)
                audio.blinkView.setVisibility(0);
            else
                audio.blinkView.setVisibility(4);
            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}
