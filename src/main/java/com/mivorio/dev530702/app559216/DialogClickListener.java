/*
 * Any button click clears keepInfoDialog, because the value of which is never checked.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener
{
    final Audio108811 audio;

    DialogClickListener(final Audio108811 audio)
    {
        super();

        this.audio = audio;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        audio.keepInfoDialog = false;
    }
}
