/*
 * Clears Audio108824's showingInfo flag whenever the dialog it is attached to is cancelled, for
 * example with the back key.
 */
package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

final class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    final Audio108824 activity;

    DialogCancelListener3(Audio108824 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.showingInfo = false;
    }
}
