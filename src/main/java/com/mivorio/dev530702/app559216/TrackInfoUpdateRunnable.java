/*
 * Opens Audio108760's track dialog for an item without loaded info. It removes dialog 3, clears
 * and refreshes the track state, sets title and path from the item, and leaves the other fields
 * empty. Here refreshTrackView runs before the fields are filled, not after.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoUpdateRunnable implements Runnable {
    final Audio108760 activity;
    final AudioItem item;

    TrackInfoUpdateRunnable(Audio108760 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Audio108760.clearTrackState(activity);
        Audio108760.refreshTrackView(activity);
        activity.trackTitle = item.getTitle();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackComment = "";
        activity.trackPath = item.getUrl();
        Audio108760.prepareTrackDialog(activity);
        activity.trackDialogOpen = true;
        activity.showDialog(2);
    }
}
