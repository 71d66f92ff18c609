/*
 * Finishes a track info load for Audio108816. It removes dialog 3, passes the item and TrackInfo2
 * to postTrackInfo, runs access$4600, then sets showingTrackInfo before showing dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadTask implements Runnable {
    final Audio108816 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    TrackLoadTask(Audio108816 self, AudioItem toplay, TrackInfo2 info) {
        activity = self;
        item = toplay;
        trackInfo = info;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.postTrackInfo(item, trackInfo);
        Audio108816.access$4600(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
