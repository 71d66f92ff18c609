/*
 * Runs fillTrackInfo on an Audio108770 with the item and its loaded info, then access$4600, and
 * sets showingTrackInfo before showDialog, so the flag is already true when dialog 2 is requested.
 */
package com.mivorio.dev530702.app559216;

/**
 * Stores the loaded info and swaps dialog 3 for dialog 2.
 */
final class TrackInfoLoadedRunnable implements Runnable {
    final Audio108770 activity;
    final AudioItem item;
    final TrackInfo2 trackInfo;

    TrackInfoLoadedRunnable(Audio108770 audio108770, AudioItem audioItem, TrackInfo2 trackInfo2) {
        this.activity = audio108770;
        this.item = audioItem;
        this.trackInfo = trackInfo2;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio108770.fillTrackInfo(this.activity, this.item, this.trackInfo);
        Audio108770.access$4600(this.activity);
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
