/*
 * Replaces dialog 3 with dialog 2 on the activity after filling its track fields from trackInfo,
 * then requests artwork for the item's key.
 */
package com.mivorio.dev530702.app559216;

final class PrepareTrackRunnable implements Runnable {
    private final Audio108772 activity;
    private final AudioItem item;
    private final TrackInfo2 trackInfo;

    PrepareTrackRunnable(Audio108772 activity, AudioItem item, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    public void run() {
        activity.removeDialog(3);
        Audio108772.applyTrackMetadata(activity, item, trackInfo);
        Audio108772.refreshTrackDisplay(activity);
        // Set before showDialog so the flag is already true when the dialog appears; the dialog's
        // OK and cancel listeners set it back to false.
        activity.infoDialogShown = true;
        activity.showDialog(2);
        Audio108772.loadTrackArtwork(activity, item.getKey());
    }
}
