/*
 * Runs for Audio108825 when track details for an item are ready. It closes dialog 3, passes the
 * item and listener to access$3200, calls access$4600, shows dialog 2 and finally passes the
 * item's URL to access$4100.
 */
package com.mivorio.dev530702.app559216;

final class DeferredPlayRunnable implements Runnable {
    final Audio108825 activity;
    final AudioItem item;
    final TrackInfo2 listener;

    DeferredPlayRunnable(Audio108825 activity, AudioItem item, TrackInfo2 listener) {
        this.activity = activity;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio108825.access$3200(this.activity, this.item, this.listener);
        Audio108825.access$4600(this.activity);
        // The flag is set before showDialog(2) so it is already true while the dialog is up; the
        // dialog listeners in this package set it back to false.
        this.activity.showingInfo = true;
        this.activity.showDialog(2);
        Audio108825.access$4100(this.activity, this.item.getUrl());
    }
}
