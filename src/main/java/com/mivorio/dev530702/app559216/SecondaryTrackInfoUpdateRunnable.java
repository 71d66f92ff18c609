package com.mivorio.dev530702.app559216;

/**
 * Opens dialog 2 with only the item's title and path. Artist, album, genre and comment stay blank.
 */
final class SecondaryTrackInfoUpdateRunnable implements Runnable {
    final PlaylistActivity activity;
    final AudioItem item;

    SecondaryTrackInfoUpdateRunnable(PlaylistActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Dialog 3 is removed before dialog 2 is shown.
        activity.removeDialog(3);
        PlaylistActivity.clearTrackState(activity);
        PlaylistActivity.refreshTrackView(activity);
        activity.trackTitle = item.getTitle();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackComment = "";
        activity.trackPath = item.getUrl();
        PlaylistActivity.prepareTrackDialog(activity);
        activity.trackDialogOpen = true;
        activity.showDialog(2);
    }
}
