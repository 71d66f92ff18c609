/*
 * Opens dialog 2 for an item with no extra details. It closes dialog 3, clears the pending item
 * and the loader, and keeps only the item's title and duration. Artist, album, year and shoutcast
 * are set to empty strings.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoEmptyRunnable implements Runnable {
    final Audio108769 activity;
    final AudioItem item;

    TrackInfoEmptyRunnable(Audio108769 audio108769, AudioItem audioItem) {
        this.activity = audio108769;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        this.activity.clearPendingItem();
        this.activity.clearInfoLoader();
        this.activity.trackInfoTitle = this.item.getTitle();
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoLength = this.item.getDuration();
        this.activity.updateStatusViews();
        // The flag is set before showDialog is called.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
