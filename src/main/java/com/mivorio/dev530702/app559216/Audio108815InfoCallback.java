/*
 * Receives the looked-up details for one captured item and shows them. It removes dialog 3, clears
 * the pending task, fills the activity's trackInfo fields from the item and the TrackInfo, then
 * shows dialog 2 with showingTrackInfo set.
 */
package com.mivorio.dev530702.app559216;

final class Audio108815InfoCallback implements TrackInfoListener {
    final Audio108815 audio;
    final AudioItem item;

    Audio108815InfoCallback(Audio108815 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo ti) {
        this.audio.removeDialog(3);
        Audio108815.resetTrackInfoTask(this.audio);
        this.audio.trackInfoTitle = this.item.getTitle();
        // A null result still opens the dialog, with artist, album and year left empty.
        if (ti != null) {
            this.audio.trackInfoArtist = ti.getArtist();
            this.audio.trackInfoAlbum = ti.getAlbum();
            this.audio.trackInfoYear = ti.getYear();
        } else {
            this.audio.trackInfoArtist = "";
            this.audio.trackInfoAlbum = "";
            this.audio.trackInfoYear = "";
        }
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getDescription();
        Audio108815.prepareInfoDialog(this.audio);
        this.audio.showingTrackInfo = true;
        Audio108815.resetTrackInfo(this.audio);
        this.audio.showDialog(2);
    }
}
