/*
 * Resets Audio108825's showingInfo to false when the dialog it is set on is cancelled, for example
 * with the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListenerB implements DialogInterface.OnCancelListener {
    final Audio108825 activity;

    DialogCancelListenerB(Audio108825 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.showingInfo = false;
    }
}
