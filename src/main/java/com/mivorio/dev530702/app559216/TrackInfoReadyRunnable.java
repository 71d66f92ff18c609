/*
 * Replaces dialog 3 with dialog 2. Before that it hands the item and its loaded info to
 * postTrackInfo and refreshes the status views. Afterwards it calls loadTrackInfo with the item's
 * id.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoReadyRunnable implements Runnable {
    final Audio108769 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    TrackInfoReadyRunnable(Audio108769 audio108769, AudioItem audioItem, TrackInfo2 trackInfo2) {
        this.activity = audio108769;
        this.item = audioItem;
        this.trackInfo = trackInfo2;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        this.activity.postTrackInfo(this.item, this.trackInfo);
        this.activity.updateStatusViews();
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
        this.activity.loadTrackInfo(this.item.getId());
    }
}
