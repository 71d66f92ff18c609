/*
 * Replaces dialog 3 with the Audio108792 info dialog for one item. It stores the result via
 * setTrackInfo, then prepares and shows dialog 2 marked as showing. Only after that does it record
 * the item's id with setCurrentTrack.
 */
package com.mivorio.dev530702.app559216;

final class ShowResultRunnable implements Runnable {

    ShowResultRunnable(Audio108792 activity, AudioItem item, TrackInfo2 result) {
        this.activity = activity;
        this.item = item;
        this.result = result;

    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108792.setTrackInfo(activity, item, result);
        Audio108792.prepareInfoDialog(activity);
        activity.infoDialogShowing = true;
        activity.showDialog(2);
        Audio108792.setCurrentTrack(activity, item.getId());
    }

    private final Audio108792 activity;
    private final AudioItem item;
    private final TrackInfo2 result;
}
