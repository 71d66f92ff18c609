/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info text, using the audio
 * object as the Context.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable3 implements Runnable
{
    final Audio108811 audio;

    TrackInfoErrorRunnable3(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void run()
    {
        // Hide loading dialog...
        audio.removeDialog(3);

        // Show error info to user...
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
