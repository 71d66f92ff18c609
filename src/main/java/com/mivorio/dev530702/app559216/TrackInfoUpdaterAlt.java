/*
 * Removes dialog 3, runs access$5000 and access$5300, and fills the info fields from the item's
 * title and description alone, blanking the rest. After access$4600 it sets infoDialogShown and
 * shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoUpdaterAlt implements Runnable {
    private final Audio108789 activity;
    private final AudioItem item;

    TrackInfoUpdaterAlt(Audio108789 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108789.access$5000(activity);
        Audio108789.access$5300(activity);

        activity.infoTitle = this.item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoComment = "";
        activity.infoDescription = this.item.getDescription();
        Audio108789.access$4600(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
