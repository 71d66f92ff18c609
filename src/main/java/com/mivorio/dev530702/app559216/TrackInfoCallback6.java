/*
 * Receives loaded track info for one item and opens the info dialog. It removes dialog 3, calls
 * access$5000, fills the activity's info fields from the item and the TrackInfo, sets
 * infoDialogShown, calls access$5300 and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback6
    implements TrackInfoListener
{
    final Audio108823 activity;
    final AudioItem item;

    TrackInfoCallback6(Audio108823 target, AudioItem audioitem)
    {
        activity = target;
        item = audioitem;
    }

    @Override
    public final void onTrackInfoLoaded(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audio108823.access$5000(activity);
        activity.infoTitle = item.getTitle();
        // A null TrackInfo still opens the dialog, with artist, album and genre set to empty
        // strings.
        if (trackinfo != null)
        {
            activity.infoArtist = trackinfo.getArtist();
            activity.infoAlbum = trackinfo.getAlbum();
            activity.infoGenre = trackinfo.getGenre();
        } else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoGenre = "";
        }
        // The comment is always empty; title and description always come from the item, not the
        // TrackInfo.
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio108823.access$4600(activity);
        activity.infoDialogShown = true;
        // Called after the flag is set and before showDialog(2).
        Audio108823.access$5300(activity);
        activity.showDialog(2);
    }
}
