/*
 * Applies loaded TrackInfo to Audio108801's track info fields, clears mTrackInfoItem and
 * mGetTrackInfoTask, and replaces dialog 3 with dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoApplierAlt implements TrackInfoListener {
    final Audio108801 audio;
    final AudioItem item;

    TrackInfoApplierAlt(Audio108801 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onInfoLoaded(TrackInfo info) {
        audio.removeDialog(3);
        audio.mTrackInfoItem = null;
        audio.mTrackInfoTitle = item.getTitle();
        // A null info still leads to dialog 2, with empty artist, album and year. Title and
        // description always come from the item, and shoutcast is always blank.
        if (info != null) {
            audio.mTrackInfoArtist = info.getArtist();
            audio.mTrackInfoAlbum = info.getAlbum();
            audio.mTrackInfoYear = info.getYear();
        } else {
            audio.mTrackInfoArtist = "";
            audio.mTrackInfoAlbum = "";
            audio.mTrackInfoYear = "";
        }
        audio.mTrackInfoShoutcast = "";
        audio.mTrackInfoDescription = item.getDescription();
        Audio108801.refreshTrackInfoViews(audio);
        audio.mShowingTrackInfo = true;
        audio.mGetTrackInfoTask = null;
        audio.showDialog(2);
    }
}
