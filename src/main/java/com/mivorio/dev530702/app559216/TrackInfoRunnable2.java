/*
 * Shows the info dialog for an item without loaded track data. It closes dialog 3, runs two owner
 * callbacks, then shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoRunnable2 implements Runnable {
    final Audio108762 activity;
    final AudioItem   item;

    TrackInfoRunnable2(Audio108762 a, AudioItem i) {
        activity = a;
        item = i;
    }
    
    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108762.access$5000(activity);
        Audio108762.access$5300(activity);
        activity.infoTitle = item.getTitle();
        // Only the title and description come from the item; the other fields are cleared, so
        // details from an earlier track never linger.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio108762.access$4600(activity);
        activity.infoDialogShowing = true;
        activity.showDialog(2);
    }
}
