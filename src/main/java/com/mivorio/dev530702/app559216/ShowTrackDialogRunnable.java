/*
 * Swaps dialog 3 for the track info dialog. It removes dialog 3, calls access$3200 with the item
 * and trackResult, then access$4600, sets infoDialogShown, shows dialog 2, and calls access$4100
 * with the item id.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackDialogRunnable
    implements Runnable
{
    final Audio108823 activity;
    final AudioItem item;
    final TrackInfo2 trackResult;

    ShowTrackDialogRunnable(Audio108823 target, AudioItem audioitem, TrackInfo2 trackinfo)
    {
        activity = target;
        item = audioitem;
        trackResult = trackinfo;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Audio108823.access$3200(activity, item, trackResult);
        Audio108823.access$4600(activity);
        // Set before showDialog(2), so the flag already holds while that dialog is created.
        activity.infoDialogShown = true;
        activity.showDialog(2);
        Audio108823.access$4100(activity, item.getId());
    }
}
