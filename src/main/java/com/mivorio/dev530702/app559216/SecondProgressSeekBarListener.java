/*
 * Applies user seek bar drags to the playback service when canSeek allows, and updates the time
 * text either way.
 */
package com.mivorio.dev530702.app559216;

import android.widget.SeekBar;

final class SecondProgressSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final Audio108824 activity;

    SecondProgressSeekBarListener(Audio108824 target)
    {
        activity = target;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // fromUser is false for progress set from code, such as by the progress updater, so those
        // updates never seek.
        if (flag && activity.audioService != null)
        {
            if (activity.canSeek())
            {
                activity.audioService.seekTo(i);
            }
            // The label shows the dragged position even when the seek itself was refused.
            activity.setTimeText(Audio108824.access$3000(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
