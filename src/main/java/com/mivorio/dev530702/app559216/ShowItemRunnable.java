/*
 * Opens the Audio108791 info dialog for one item without track metadata. It removes dialog 3 and
 * clears and resets the track fields. It then sets the item's name and detail with empty artist,
 * album, genre and extra, and prepares and shows dialog 2 marked as showing.
 */
package com.mivorio.dev530702.app559216;

final class ShowItemRunnable implements Runnable {

    ShowItemRunnable(Audio108791 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108791.clearTrackInfo(activity);
        Audio108791.resetTrackFields(activity);
        activity.itemName = item.getName();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackExtra = "";
        activity.itemDetail = item.getDetail();
        Audio108791.prepareInfoDialog(activity);
        activity.infoDialogShowing = true;
        activity.showDialog(2);
    }

    private final Audio108791 activity;
    private final AudioItem item;
}
