/*
 * Receives the loaded TrackInfo for one item and copies it into the activity's track info fields,
 * then shows dialog 2 in place of dialog 3. Title and duration always come from the item. Artist,
 * album and year come from the result, or become empty strings when it is null. Shoutcast is
 * always cleared.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoLoadListener implements TrackInfoListener {
    final Audio108769 activity;
    final AudioItem item;

    TrackInfoLoadListener(Audio108769 audio108769, AudioItem audioItem) {
        this.activity = audio108769;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        this.activity.clearPendingItem();
        this.activity.trackInfoTitle = this.item.getTitle();
        if (trackInfo != null) {
            this.activity.trackInfoArtist = trackInfo.getArtist();
            this.activity.trackInfoAlbum = trackInfo.getAlbum();
            this.activity.trackInfoYear = trackInfo.getYear();
        } else {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoLength = this.item.getDuration();
        this.activity.updateStatusViews();
        this.activity.showingTrackInfo = true;
        // The loader is cleared after the fields are set and before dialog 2 is requested.
        this.activity.clearInfoLoader();
        this.activity.showDialog(2);
    }
}
