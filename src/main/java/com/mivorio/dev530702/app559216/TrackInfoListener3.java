/*
 * Handles loaded track info for one item: it removes dialog 3, fills the details from the item and
 * the info, refreshes the display and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoListener3 implements TrackInfoListener {
    final Audio108799 activity;
    final AudioItem item;

    TrackInfoListener3(Audio108799 audio, AudioItem audioItem) {
        activity = audio;
        item = audioItem;
    }
    @Override
    public final void onInfoLoaded(TrackInfo trackinfo) {
        activity.removeDialog(3);
        Audio108799.clearTrackDetails(activity);
        activity.trackTitle = item.getTitle();
        // A null info gives empty artist, album and genre instead of failing. Comment is always
        // empty, and title and duration always come from the item.
        if (trackinfo != null) {
            activity.artist = trackinfo.getArtist();
            activity.album = trackinfo.getAlbum();
            activity.genre = trackinfo.getGenre();
        } else {
            activity.artist = "";
            activity.album = "";
            activity.genre = "";
        }
        activity.comment = "";
        activity.duration = item.getDuration();
        Audio108799.updateDisplay(activity);
        activity.dialogShowing = true;
        Audio108799.clearPlayback(activity);
        activity.showDialog(2);
    }
}
