/*
 * Receives fetched info for one item. It closes dialog 3 and its progress indicator, takes title
 * and location from the item and artist, album and year from the info, blanks the comment, then
 * refreshes and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoReceiver implements TrackInfoListener {
    final Audio108785 audio;
    final AudioItem item;
    TrackInfoReceiver(Audio108785 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        audio.removeDialog(3);
        audio.stopInfoProgress();
        audio.trackTitle = this.item.getTitle();
        if (trackInfo != null) {
            audio.trackArtist = trackInfo.getArtist();
            audio.trackAlbum = trackInfo.getAlbum();
            audio.trackYear = trackInfo.getYear();
        } else {
            audio.trackArtist = "";
            audio.trackAlbum = "";
            audio.trackYear = "";
        }
        audio.trackComment = "";
        audio.trackLocation = this.item.getDescription();
        audio.refreshTrackInfoDialog();
        audio.infoDialogShown = true;
        // The task is cleared before dialog 2 is shown.
        audio.clearInfoTask();
        audio.showDialog(2);
    }
}
