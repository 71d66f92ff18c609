/*
 * Receives loaded track info for one AudioItem and shows it in Audio108760's track dialog. It
 * removes dialog 3 and resets the activity's track fields. Title and path come from the item, and
 * artist, album and genre come from the info. It then marks the dialog open, refreshes the view
 * and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class AudioTrackInfoCallback implements TrackInfoListener {
    final Audio108760 activity;
    final AudioItem item;

    AudioTrackInfoCallback(Audio108760 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTrackInfoLoaded(final TrackInfo trackInfo) {
        activity.removeDialog(3);
        Audio108760.clearTrackState(activity);
        activity.trackTitle = item.getTitle();
        // A null result still opens the dialog, with empty artist, album and genre.
        if (trackInfo != null) {
            activity.trackArtist = trackInfo.getArtist();
            activity.trackAlbum = trackInfo.getAlbum();
            activity.trackGenre = trackInfo.getGenre();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackGenre = "";
        }
        activity.trackComment = "";
        activity.trackPath = item.getUrl();
        Audio108760.prepareTrackDialog(activity);
        activity.trackDialogOpen = true;
        Audio108760.refreshTrackView(activity);
        activity.showDialog(2);
    }
}
