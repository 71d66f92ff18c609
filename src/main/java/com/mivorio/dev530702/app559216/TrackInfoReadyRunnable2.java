/*
 * Opens dialog 2 on Audio108771 for an item without fetched metadata. After both state resets,
 * only the id and the duration come from the item, and every text field is blank.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoReadyRunnable2 implements Runnable {
    private final Audio108771 activity;
    private final AudioItem item;

    TrackInfoReadyRunnable2(Audio108771 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void run() {
        activity.removeDialog(3);
        Audio108771.resetTrackState(activity);
        Audio108771.clearFetchState(activity);
        activity.trackId = item.getTrackId();
        activity.trackTitle = "";
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        Audio108771.refreshTrackDisplay(activity);
        // Set before showDialog so the flag is already true when the dialog appears;
        // DialogOkListener2 and DialogCancelListener5 set it back to false.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
