/*
 * Cancelling the dialog clears keepInfoDialog, which the track info code sets to true just before
 * showing dialog 2.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final Audio108811 audio;

    DialogCancelListener(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onCancel(final DialogInterface dialog)
    {
        audio.keepInfoDialog = false;
    }
}
