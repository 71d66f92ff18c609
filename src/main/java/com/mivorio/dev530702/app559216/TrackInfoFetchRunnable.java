/*
 * Opens dialog 2 for an item without fetched metadata. After resetting track and fetch state, only
 * the id and the duration come from the item, and every text field is set to empty.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoFetchRunnable implements Runnable {
    private final Audio108772 activity;
    private final AudioItem item;

    TrackInfoFetchRunnable(Audio108772 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void run() {
        activity.removeDialog(3);
        Audio108772.resetTrackState(activity);
        Audio108772.clearFetchState(activity);
        activity.trackId = item.getTrackId();
        activity.trackTitle = "";
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        Audio108772.refreshTrackDisplay(activity);
        // Set before showDialog so the flag is already true when the dialog appears; the OK and
        // cancel listeners set it back to false.
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
