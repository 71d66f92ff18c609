/*
 * Shows the info dialog for one item using only its title and description, after removing dialog 3
 * and resetting the pending task and stored info.
 */
package com.mivorio.dev530702.app559216;

final class Audio108815InfoRunnable implements Runnable {
    final Audio108815 audio;
    final AudioItem item;

    Audio108815InfoRunnable(Audio108815 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio108815.resetTrackInfoTask(this.audio);
        Audio108815.resetTrackInfo(this.audio);
        this.audio.trackInfoTitle = this.item.getTitle();
        // No lookup result is used here, so the artist, album, year and shoutcast fields are all
        // emptied.
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getDescription();
        Audio108815.prepareInfoDialog(this.audio);
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
    }
}
