/*
 * Shows a loaded track in Audio108761. It removes dialog 3, applies the item and its TrackInfo2 to
 * the activity, then prepares and shows dialog 2 with trackDialogOpen set. Only after the dialog
 * is shown does it call fetchTrackInfo with the item's key.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable4 implements Runnable {
    final Audio108761 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    PlayTrackRunnable4(Audio108761 activity, AudioItem item, TrackInfo2 trackInfo) {
        this.activity = activity;
        this.item = item;
        this.trackInfo = trackInfo;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Audio108761.applyTrackInfo(activity, item, trackInfo);
        Audio108761.prepareTrackDialog(activity);
        activity.trackDialogOpen = true;
        activity.showDialog(2);
        Audio108761.fetchTrackInfo(activity, item.getKey());
    }
}
