/*
 * Cancelling the loading dialog stops the pending cacheTask, clears the track details and pending
 * state, and removes dialog 3.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class LoadCancelListener4 implements DialogInterface.OnCancelListener
{
    final Audio108796 audio;

    LoadCancelListener4 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onCancel (final DialogInterface dialogInterface)
    {
        // With no cacheTask the cancel does nothing, and dialog 3 is not removed here.
        if (audio.cacheTask != null)
        {
            audio.cacheTask.cancel(true);
            audio.clearTrackDetails();
            audio.resetPendingState();
            audio.removeDialog(3);
        }
    }
}
