/*
 * Handles the result of loading one item's track. Success passes the item and its TrackInfo2 to
 * access$3700. An error stores the failing id when the code is -1 or -3.
 */
package com.mivorio.dev530702.app559216;

final class TrackLoadCallback2
    implements TrackListener
{
    final Audio108823 activity;
    final AudioItem item;

    TrackLoadCallback2(Audio108823 target, AudioItem audioitem)
    {
        activity = target;
        item = audioitem;
    }

    @Override
    public final void onTrackLoadError(String s, int i)
    {
        String message = "onError: " + i + " for: " + s;
        switch (i)
        {
        case -3:
        // Codes -3 and -1 share this branch; any other code leaves failedTrackId as it was.
        case -1:
            activity.failedTrackId = s;
            break;
        default:
            break;
        }
    }

    @Override
    public final void onTrackLoaded(TrackInfo2 trackinfo2)
    {
        Audio108823.access$3700(activity, item, trackinfo2);
    }
}
