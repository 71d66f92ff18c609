/*
 * Shows dialog 2 with only the item's own title and description, leaving artist, album, year and
 * comment empty. Before that it removes dialog 3 and runs access$5000 and access$5300.
 * infoDialogShown is set just before the dialog is shown.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoUpdater implements Runnable {
    private final Audio108788 activity;
    private final AudioItem item;

    TrackInfoUpdater(Audio108788 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio108788.access$5000(this.activity);
        Audio108788.access$5300(this.activity);

        this.activity.infoTitle = this.item.getTitle();
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoYear = "";
        this.activity.infoComment = "";
        this.activity.infoDescription = this.item.getDescription();
        Audio108788.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        this.activity.showDialog(2);
    }
}
