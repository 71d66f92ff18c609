package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogClickResetAlt implements DialogInterface.OnClickListener {
    final Audio108801 audio;

    DialogClickResetAlt(Audio108801 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button, whatever the value of which, clears the mShowingTrackInfo flag.
        audio.mShowingTrackInfo = false;
    }
}
