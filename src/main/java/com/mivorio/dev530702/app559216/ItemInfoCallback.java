/*
 * Fills the Audio108791 info dialog when track info arrives. It removes dialog 3 and clears old
 * track info. It then copies the item's name and detail plus the info's artist, album and genre,
 * leaving trackExtra empty. Finally it prepares dialog 2, sets infoDialogShowing, resets track
 * fields and shows the dialog.
 */
package com.mivorio.dev530702.app559216;

/**
 * Callback for item info dialog
 */
final class ItemInfoCallback implements TrackInfoListener {

    ItemInfoCallback(Audio108791 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        activity.removeDialog(3);
        Audio108791.clearTrackInfo(activity);
        activity.itemName = item.getName();
        // A null info still opens the dialog, with empty artist, album and genre.
        if (info != null) {
            activity.trackArtist = info.getArtist();
            activity.trackAlbum = info.getAlbum();
            activity.trackGenre = info.getGenre();
            activity.trackExtra = "";
            activity.itemDetail = item.getDetail();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackGenre = "";
            activity.trackExtra = "";
            activity.itemDetail = item.getDetail();
        }
        
        Audio108791.prepareInfoDialog(activity);
        activity.infoDialogShowing = true;
        Audio108791.resetTrackFields(activity);
        activity.showDialog(2);
    }

    private final Audio108791 activity;
    private final AudioItem item;
}
