/*
 * Shows fetched track info for an item in Audio108824. It closes dialog 3, calls access$5000 and
 * fills the info fields from the item and the TrackInfo, with infoExtra cleared. It then calls
 * access$4600, sets showingInfo, calls access$5300 and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback7 implements TrackInfoListener {
    final Audio108824 activity;
    final AudioItem item;

    TrackInfoCallback7(Audio108824 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        this.activity.removeDialog(3);
        Audio108824.access$5000(this.activity);
        this.activity.infoName = this.item.getName();
        // A null info still opens the dialog, with title, artist and album as empty strings.
        // Values from a non-null info are copied as returned.
        if (info != null) {
            this.activity.infoTitle = info.getTitle();
            this.activity.infoArtist = info.getArtist();
            this.activity.infoAlbum = info.getAlbum();
        } else {
            this.activity.infoTitle = "";
            this.activity.infoArtist = "";
            this.activity.infoAlbum = "";
        }

        this.activity.infoExtra = "";
        this.activity.infoDescription = this.item.getDescription();
        Audio108824.access$4600(this.activity);
        this.activity.showingInfo = true;
        Audio108824.access$5300(this.activity);
        this.activity.showDialog(2);
    }
}
