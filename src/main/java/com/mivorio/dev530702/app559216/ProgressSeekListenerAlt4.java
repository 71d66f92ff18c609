/*
 * Turns user drags on the seek bar into seeks on the audio service and updates the time label to
 * match. Changes made by code are ignored.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

/*
	Change listener for the song progress seek bar.
*/
final class ProgressSeekListenerAlt4 implements SeekBar.OnSeekBarChangeListener
{
    final Audio108797 audio;

    ProgressSeekListenerAlt4 (final Audio108797 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged (final SeekBar seekBar, final int progress, final boolean fromUser)
    {
        // Programmatic progress updates arrive with fromUser false and are skipped here, so they
        // cannot seek.
        if ((fromUser) && (audio.audioService != null))
        {
            if (audio.canSeek())
                audio.audioService.seekTo(progress);
            // The label follows the thumb even when canSeek refuses the seek.
            audio.setTimeText(Audio108797.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch (final SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch (final SeekBar seekBar)
    {
    }
}
