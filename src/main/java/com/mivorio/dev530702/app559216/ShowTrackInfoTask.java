/*
 * Shows dialog 2 for an item on Audio108800 with only title and description filled, after removing
 * dialog 3 and resetting the track info task and fields.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackInfoTask implements Runnable {
    final Audio108800 audio;
    final AudioItem item;

    ShowTrackInfoTask(Audio108800 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Audio108800.clearTrackInfoFields(audio);
        Audio108800.stopTrackInfoTask(audio);
        audio.trackInfoTitle = item.getTitle();
        // Empty strings replace the previous track's artist, album, year and shoutcast, so none of
        // them carry over into the dialog.
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        Audio108800.refreshTrackInfoViews(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
