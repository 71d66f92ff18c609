/*
 * Replaces dialog 3 with dialog 2 on Audio108773 after filling its track fields from trackInfo,
 * then requests artwork for the item's key.
 */
package com.mivorio.dev530702.app559216;

final class SecondPrepareTrackRunnable implements Runnable {
    private final Audio108773 activity;
    private final AudioItem item;
    private final TrackInfo2 trackInfo;

    SecondPrepareTrackRunnable(Audio108773 activity, AudioItem item, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    public void run() {
        activity.removeDialog(3);
        Audio108773.applyTrackMetadata(activity, item, trackInfo);
        Audio108773.refreshTrackDisplay(activity);
        // Set before showDialog so the flag is already true when the dialog appears; the
        // activity's dialog listeners are expected to set it back.
        activity.infoDialogOpen = true;
        activity.showDialog(2);
        Audio108773.loadTrackArtwork(activity, item.getKey());
    }
}
