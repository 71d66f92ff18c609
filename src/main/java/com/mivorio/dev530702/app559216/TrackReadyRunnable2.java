/*
 * Applies the resolved track for one item, swaps dialog 3 for dialog 2 and raises dialogShowing.
 * It then starts playing the item's path, after the display is updated and the dialog is
 * requested.
 */
package com.mivorio.dev530702.app559216;

final class TrackReadyRunnable2 implements Runnable {
    final Audio108799 activity;
    final AudioItem item;
    final TrackInfo2 callback;

    TrackReadyRunnable2(Audio108799 audio, AudioItem audioItem, TrackInfo2 trackInfo) {
        activity = audio;
        item = audioItem;
        callback = trackInfo;
    }
    public final void run() {
        activity.removeDialog(3);
        Audio108799.applyResolvedTrack(activity,item,callback);
        Audio108799.updateDisplay(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
        Audio108799.startPlayback(activity,item.getPath());
    }
}
