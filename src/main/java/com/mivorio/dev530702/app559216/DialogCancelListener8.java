/*
 * Cancelling the dialog resets loadingShown to false, undoing the true that the track-info
 * runnables set before showing dialog 2.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener8 implements DialogInterface.OnCancelListener
{
    final Audio108796 audio;

    DialogCancelListener8 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onCancel (final DialogInterface dialogInterface)
    {
        audio.loadingShown = false;
    }
}
