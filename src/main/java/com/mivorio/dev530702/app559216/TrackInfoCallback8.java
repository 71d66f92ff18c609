package com.mivorio.dev530702.app559216;

/**
 * Track-info listener that closes dialog 3, fills the owner's info fields from the loaded data,
 * marks the info dialog as showing and shows dialog 2.
 */
final class TrackInfoCallback8 implements TrackInfoListener {
    final Audio108762 activity;
    final AudioItem   item;

    TrackInfoCallback8(Audio108762 a, AudioItem i) {
        activity = a;
        item = i;
    }
    
    @Override
    public final void onTrackInfoLoaded(final TrackInfo trackInfo) {
        activity.removeDialog(3);
        Audio108762.access$5000(activity);
        activity.infoTitle = item.getTitle();
        // A null result still shows the dialog, with artist, album and year empty; the title and
        // description always come from the item.
        if (trackInfo != null) {
            activity.infoArtist = trackInfo.getArtist();
            activity.infoAlbum = trackInfo.getAlbum();
            activity.infoYear = trackInfo.getYear();
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio108762.access$4600(activity);
        // The flag is set before showDialog(2), so the dialog listeners that clear it always
        // follow it.
        activity.infoDialogShowing = true;
        Audio108762.access$5300(activity);
        activity.showDialog(2);
    }
}
