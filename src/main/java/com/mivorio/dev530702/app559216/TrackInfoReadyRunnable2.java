package com.mivorio.dev530702.app559216;

final class TrackInfoReadyRunnable2 implements Runnable {
    private final PlayerActivity activity;
    private final AudioItem item;

    TrackInfoReadyRunnable2(PlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Fills the info dialog with only the item's id and duration, blanking the text fields, after
     * closing dialog 3.
     */
    public void run() {
        activity.removeDialog(3);
        PlayerActivity.resetTrackState(activity);
        PlayerActivity.clearFetchState(activity);
        activity.trackId = item.getTrackId();
        activity.trackTitle = "";
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        PlayerActivity.refreshTrackDisplay(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
