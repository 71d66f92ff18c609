/*
 * Sets Audio108825's showingInfo to false when any button of its dialog is clicked, whatever the
 * which argument is.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogOkListenerB implements android.content.DialogInterface.OnClickListener {
    final Audio108825 activity;

    DialogOkListenerB(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showingInfo = false;
    }
}
