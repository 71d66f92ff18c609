/*
 * Shows dialog 2 for an item on Audio108801 with only title and description filled, after removing
 * dialog 3 and clearing mTrackInfoItem and mGetTrackInfoTask.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackInfoTaskAlt implements Runnable {
    final Audio108801 audio;
    final AudioItem item;

    ShowTrackInfoTaskAlt(Audio108801 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.mTrackInfoItem = null;
        audio.mGetTrackInfoTask = null;
        audio.mTrackInfoTitle = item.getTitle();
        // Empty strings overwrite the previous track's artist, album, year and shoutcast before
        // the views are refreshed.
        audio.mTrackInfoArtist = "";
        audio.mTrackInfoAlbum = "";
        audio.mTrackInfoYear = "";
        audio.mTrackInfoShoutcast = "";
        audio.mTrackInfoDescription = item.getDescription();
        Audio108801.refreshTrackInfoViews(audio);
        audio.mShowingTrackInfo = true;
        audio.showDialog(2);
    }
}
