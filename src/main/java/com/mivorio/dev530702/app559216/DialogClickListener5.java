/*
 * A press on any dialog button resets loadingShown to false, since which is never inspected. This
 * matches what happens when the dialog is cancelled.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListener5 implements DialogInterface.OnClickListener
{
    final Audio108796 audio;

    DialogClickListener5 (final Audio108796 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onClick (final DialogInterface dialogInterface, final int which)
    {
        audio.loadingShown = false;
    }
}
