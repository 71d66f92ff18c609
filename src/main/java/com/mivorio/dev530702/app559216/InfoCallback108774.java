/*
 * Fills Audio108774's item fields when track info arrives and opens dialog 2. Dialog 3 is removed
 * and access$5000 runs first. Title and length come from the item, and artist, album and year from
 * TrackInfo. access$4600 and access$5300 run before showDialog(2).
 */
package com.mivorio.dev530702.app559216;

final class InfoCallback108774 implements TrackInfoListener {
    final Audio108774 audio;
    final AudioItem item;

    InfoCallback108774(Audio108774 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.audio.removeDialog(3);
        Audio108774.access$5000(this.audio);
        this.audio.itemTitle = this.item.getTitle();
        // With no TrackInfo the three metadata fields are set empty rather than left from a
        // previous item.
        if (trackInfo != null) {
            this.audio.itemArtist = trackInfo.getArtist();
            this.audio.itemAlbum = trackInfo.getAlbum();
            this.audio.itemYear = trackInfo.getYear();
        } else {
            this.audio.itemArtist = "";
            this.audio.itemAlbum = "";
            this.audio.itemYear = "";
        }
        this.audio.itemComment = "";
        this.audio.itemLength = this.item.getLength();
        Audio108774.access$4600(this.audio);
        this.audio.infoDialogOpen = true;
        Audio108774.access$5300(this.audio);
        this.audio.showDialog(2);
    }
}
