/*
 * Shows track info from a resolved result. It removes dialog 3, lets setTrackInfo fill the fields
 * from the item and result, and opens dialog 2 as shown. It then requests further details by the
 * item's id.
 */
package com.mivorio.dev530702.app559216;

final class Audio108783ReadyTask implements Runnable {
    Audio108783ReadyTask(final Audio108783 a, final AudioItem item, final TrackInfo2 result) {
        activity = a;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.setTrackInfo(item, result);
        activity.prepareTrackInfoDialog();
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        activity.requestTrackDetails(item.getId());
    }

    // instance variables
    final TrackInfo2 result;
    final AudioItem item;
    final Audio108783 activity;
}
