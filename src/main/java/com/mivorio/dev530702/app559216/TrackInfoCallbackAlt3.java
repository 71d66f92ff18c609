/*
 * Fills the activity's info fields once track info arrives and swaps dialog 3 for dialog 2. Title
 * and description always come from the item. Artist, album and year come from the result, or are
 * set empty when it is null, and the comment is cleared. Order: remove dialog, access$5000,
 * fields, access$4600, infoDialogShown, access$5300, then show dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallbackAlt3 implements TrackInfoListener {

    private final Audio108789 activity;
    private final AudioItem item;

    TrackInfoCallbackAlt3(Audio108789 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onInfoReady(TrackInfo result) {
        activity.removeDialog(3);
        Audio108789.access$5000(activity);

        activity.infoTitle = this.item.getTitle();
        if (result != null) {
            activity.infoArtist = result.getArtist();
            activity.infoAlbum = result.getAlbum();
            activity.infoYear = result.getYear();
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoComment = "";
        activity.infoDescription = this.item.getDescription();
        Audio108789.access$4600(activity);
        activity.infoDialogShown = true;
        Audio108789.access$5300(activity);
        activity.showDialog(2);
    }
}
