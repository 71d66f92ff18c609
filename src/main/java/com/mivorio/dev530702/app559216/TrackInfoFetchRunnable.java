package com.mivorio.dev530702.app559216;

final class TrackInfoFetchRunnable implements Runnable {
    private final PlayerActivity2 activity;
    private final AudioItem item;

    TrackInfoFetchRunnable(PlayerActivity2 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Opens the info dialog with only the id and duration known; title, artist, album and genre
     * are blanked.
     */
    public void run() {
        activity.removeDialog(3);
        PlayerActivity2.resetTrackState(activity);
        PlayerActivity2.clearFetchState(activity);
        activity.trackId = item.getTrackId();
        activity.trackTitle = "";
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        PlayerActivity2.refreshTrackDisplay(activity);
        // Set before showing; the dialog listeners clear it again.
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
