package com.mivorio.dev530702.app559216;

final class ShowQueuedTrackRunnable
    implements Runnable
{
    final Audio108824 activity;
    final AudioItem item;
    final TrackInfo2 trackResult;

    ShowQueuedTrackRunnable(Audio108824 target, AudioItem audioitem, TrackInfo2 trackinfo)
    {
        activity = target;
        item = audioitem;
        trackResult = trackinfo;
    }

    /**
     * showingInfo is set true before showDialog(2), so the flag already holds while that
     * dialog is created.
     */
    public final void run()
    {
        activity.removeDialog(3);
        Audio108824.access$3200(activity, item, trackResult);
        Audio108824.access$4600(activity);
        activity.showingInfo = true;
        activity.showDialog(2);
        Audio108824.access$4100(activity, item.getId());
    }
}
