/*
 * Fills Audio108816's track info fields when metadata for one item arrives, then shows dialog 2.
 * Title and description always come from the item's c() and d(). Artist, album and year come from
 * the TrackInfo's c(), d() and e().
 */
package com.mivorio.dev530702.app559216;

final class TrackMetadataCallback implements TrackInfoListener {

    final Audio108816 activity;
    final AudioItem item;

    TrackMetadataCallback(Audio108816 self, AudioItem toplay) {
        activity = self;
        item = toplay;
    }

    @Override
    public final void onMetadataLoaded( TrackInfo track){
        activity.removeDialog(3);
        activity.trackInfoItem = null;
        activity.trackInfoTitle = item.c();
        // A null result still opens the dialog, with empty artist, album and year.
        if (track != null) {
            activity.trackInfoArtist = track.c();
            activity.trackInfoAlbum = track.d();
            activity.trackInfoYear = track.e();
        } else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.d();
        Audio108816.access$4600(activity);
        activity.showingTrackInfo = true;
        // The loader reference is cleared only after every field is set, just before dialog 2
        // opens.
        activity.trackInfoLoader = null;
        activity.showDialog(2);
    }
}
