package com.mivorio.dev530702.app559216;

final class SecondPrepareTrackRunnable implements Runnable {
    private final PlayerActivity3 activity;
    private final AudioItem item;
    private final TrackInfo2 trackInfo;

    SecondPrepareTrackRunnable(PlayerActivity3 activity, AudioItem item, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    /**
     * Metadata is applied and shown before dialog 2 opens; artwork loading starts last and is
     * keyed by the item's key, not its track id.
     */
    public void run() {
        activity.removeDialog(3);
        PlayerActivity3.applyTrackMetadata(activity, item, trackInfo);
        PlayerActivity3.refreshTrackDisplay(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
        PlayerActivity3.loadTrackArtwork(activity, item.getKey());
    }
}
