/*
 * Shows Audio108824's info dialog for an item using only the item's own data. It closes dialog 3
 * and calls access$5000 and access$5300 before filling the fields. The name and description come
 * from the item, access$4600 is called after filling, and then showingInfo is set and dialog 2 is
 * shown.
 */
package com.mivorio.dev530702.app559216;

final class PlayTrackRunnable3 implements Runnable {
    final Audio108824 activity;
    final AudioItem item;

    PlayTrackRunnable3(Audio108824 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio108824.access$5000(this.activity);
        Audio108824.access$5300(this.activity);
        this.activity.infoName = this.item.getName();
        // Title, artist, album and extra are set to empty strings, not null, so nothing from a
        // previous item remains.
        this.activity.infoTitle = "";
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoExtra = "";
        this.activity.infoDescription = this.item.getDescription();
        Audio108824.access$4600(this.activity);
        this.activity.showingInfo = true;
        this.activity.showDialog(2);
    }
}
