/*
 * Shows dialog 2 of Audio108774 with just the item's title and length; the other metadata fields
 * are cleared. Dialog 3 is removed first, and access$5000 and access$5300 run before the fields
 * change.
 */
package com.mivorio.dev530702.app559216;

final class InfoRunnable108774 implements Runnable {
    final Audio108774 audio;
    final AudioItem item;

    InfoRunnable108774(Audio108774 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio108774.access$5000(this.audio);
        Audio108774.access$5300(this.audio);
        this.audio.itemTitle = this.item.getTitle();
        this.audio.itemArtist = "";
        this.audio.itemAlbum = "";
        this.audio.itemYear = "";
        this.audio.itemComment = "";
        this.audio.itemLength = this.item.getLength();
        // access$4600 is called after every field is assigned and before the dialog is shown.
        Audio108774.access$4600(this.audio);
        this.audio.infoDialogOpen = true;
        this.audio.showDialog(2);
    }
}
