/*
 * Fills the info dialog from a ready track. It closes dialog 3, passes the item and media to the
 * owner, marks and shows dialog 2, then calls back into the owner with the item's key.
 */
package com.mivorio.dev530702.app559216;

final class TrackReadyRunnable implements Runnable {
    final Audio108762 activity;
    final AudioItem   item;
    final TrackInfo2  media;
    
    TrackReadyRunnable(Audio108762 a, final AudioItem i, final TrackInfo2 m) {
        activity = a;
        item     = i;
        media    = m;
    }
    
    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio108762.access$3200(activity, item, media);
        Audio108762.access$4600(activity);
        activity.infoDialogShowing = true;
        activity.showDialog(2);
        // The key callback runs only after the dialog has been requested.
        Audio108762.access$4100(activity, item.getKey());
    }
}
