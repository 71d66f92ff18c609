/*
 * Fills the activity's track details from the item's title and duration only, then replaces dialog
 * 3 with dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoFallbackRunnable implements Runnable {
    final Audio108799 activity;
    final AudioItem item;

    TrackInfoFallbackRunnable(Audio108799 audio, AudioItem audioItem) {
        activity = audio;
        item = audioItem;
    }
    public final void run() {
        activity.removeDialog(3);
        Audio108799.clearTrackDetails(activity);
        Audio108799.clearPlayback(activity);
        activity.trackTitle = item.getTitle();
        // Artist, album, genre and comment are set to empty strings, since only title and duration
        // are taken from the item.
        activity.artist = "";
        activity.album = "";
        activity.genre = "";
        activity.comment = "";
        activity.duration = item.getDuration();
        // The display is refreshed from these fields before dialog 2 is requested.
        Audio108799.updateDisplay(activity);
        activity.dialogShowing = true;
        activity.showDialog(2);
    }
}
