/*
 * Closes dialog 3 and shows a long toast saying that the track info could not be loaded.
 */
package com.mivorio.dev530702.app559216;

import android.widget.Toast;

final class TrackInfoErrorRunnable15 implements Runnable
{
    final Audio108796 audio;

    TrackInfoErrorRunnable15 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void run ()
    {
        audio.removeDialog(3);
        // audio serves as the Context for the toast.
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
