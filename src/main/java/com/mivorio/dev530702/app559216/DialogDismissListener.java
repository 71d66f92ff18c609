package com.mivorio.dev530702.app559216;

import android.content.DialogInterface;

/**
 * Listener that marks the track info dialog as no longer showing when dismissed.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {

    final Audio108821 owner;

    /**
     * Constructs a dismiss listener for the given activity.
     * @param owner the parent activity
     */
    DialogDismissListener(Audio108821 owner) {
        this.owner = owner;
    }

    /**
     * Any button clears the flag, because the which argument is ignored.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.dialogShowing = false;
    }
}
