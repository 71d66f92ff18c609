/*
 * Applies loaded TrackInfo to Audio108800's track info fields, then replaces dialog 3 with dialog
 * 2 and stops the track info task.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoApplier implements TrackInfoListener {
    final Audio108800 audio;
    final AudioItem item;

    TrackInfoApplier(Audio108800 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onInfoLoaded(TrackInfo info) {
        audio.removeDialog(3);
        Audio108800.clearTrackInfoFields(audio);
        audio.trackInfoTitle = item.getTitle();
        // A null info still shows the dialog, with artist, album and year set empty. Title and
        // description always come from the item, and shoutcast is always empty.
        if (info != null) {
            audio.trackInfoArtist = info.getArtist();
            audio.trackInfoAlbum = info.getAlbum();
            audio.trackInfoYear = info.getYear();
        } else {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        Audio108800.refreshTrackInfoViews(audio);
        audio.showingTrackInfo = true;
        Audio108800.stopTrackInfoTask(audio);
        audio.showDialog(2);
    }
}
