package com.mivorio.dev530702.app559216;

import android.widget.Toast;

/**
 * Runnable task that removes the loading dialog and shows an error toast
 * when track info cannot be retrieved.
 * Copy of UnableToGetInfoToastTask for use by Audio108822.
 */
final class RemoteUnableToGetInfoToastTask implements Runnable {

    final Audio108822 owner;

    /**
     * Constructs a toast task for the given activity.
     * @param owner the parent activity
     */
    RemoteUnableToGetInfoToastTask(Audio108822 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The loading dialog is removed first so it does not stay open over the error toast.
        owner.removeDialog(3);
        // LENGTH_LONG keeps the message on screen longer than the short default.
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
