/*
 * Handles fetched metadata for one item: it removes dialog 3, resets the track fields, fills them
 * from the result and the item, and then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback10
    implements TrackInfoListener {
    private final Audio108772 activity;
    private final AudioItem item;

    TrackInfoCallback10(Audio108772 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onMetadataReceived(TrackInfo info) {

        activity.removeDialog(3);
        Audio108772.resetTrackState(activity);
        activity.trackId = item.getTrackId();
        // A null result still opens the dialog, with empty title, artist and album.
        if (info != null) {
            activity.trackTitle = info.getTitle();
            activity.trackArtist = info.getArtist();
            activity.trackAlbum = info.getAlbum();
        } else {
            activity.trackTitle = "";
            activity.trackArtist = "";
            activity.trackAlbum = "";
        }
        // The genre is always cleared and the duration always comes from the item, whether or not
        // info was null.
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        Audio108772.refreshTrackDisplay(activity);
        // Set before showDialog so the flag is already true when the dialog appears; the OK and
        // cancel listeners clear it.
        activity.infoDialogShown = true;
        Audio108772.clearFetchState(activity);
        activity.showDialog(2);
    }
}
