package com.mivorio.dev530702.app559216;

final class PlaybackStartRunnable implements Runnable {
    final Audio108800 activity;
    final AudioItem item;
    final TrackInfo2 callback;

    PlaybackStartRunnable(Audio108800 audio, AudioItem audioItem, TrackInfo2 trackInfo) {
        activity = audio;
        item = audioItem;
        callback = trackInfo;
    }
    /**
     * Applies the resolved track and replaces dialog 3 with dialog 2. showingTrackInfo is set before
     * showing, then playback of the item's path starts.
     */
    public final void run() {
        activity.removeDialog(3);
        Audio108800.applyResolvedTrack(activity,item,callback);
        Audio108800.updateDisplay(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        Audio108800.startPlayback(activity,item.getPath());
    }
}
