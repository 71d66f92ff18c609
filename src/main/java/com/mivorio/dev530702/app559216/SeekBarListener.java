package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

/**
 * Seeks the service when the user drags the bar.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final Audio108812 audio;

    SeekBarListener(final Audio108812 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekbar, final int progress, final boolean fromuser)
    {
        // Adjust only when user changes progress...
        if(fromuser)
        {
            // Without a service a drag moves only the bar.
            if(audio.audioService != null)
            {
                // Does this player support seeking?
                if(audio.canSeek())
                {
                    // Seek only if it does...
                    audio.audioService.seekTo(progress);
                }

                // Still update time...
                audio.setTimeText(Audio108812.access$3000(progress));
            }
        }
    }

    // Each is fired when user presses and lifts touch respectively, even if
    //  the user had not moved the little circle at all otherwise...
    @Override
    public final void onStartTrackingTouch(final SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekbar)
    {
    }
}
