/*
 * Replaces dialog 3 with dialog 2. It passes the item and its TrackInfo2 to access$3200, runs
 * access$4600, and marks the info dialog shown before showing it. Last, it passes the item id to
 * access$4100.
 */
package com.mivorio.dev530702.app559216;

final class PlaySongRunnable implements Runnable {
    private final Audio108789 activity;
    private final AudioItem item;
    private final TrackInfo2 info;

    PlaySongRunnable(Audio108789 activity, AudioItem item, TrackInfo2 info) {
        this.activity = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108789.access$3200(activity, item, info);
        Audio108789.access$4600(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
        Audio108789.access$4100(activity, item.getId());
    }

}
