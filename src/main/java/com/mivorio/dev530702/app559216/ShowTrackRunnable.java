/*
 * Shows the info dialog for an item using only its title and description, with artist, album,
 * genre and comment reset to empty strings, after removing dialog 3.
 */
package com.mivorio.dev530702.app559216;

final class ShowTrackRunnable
    implements Runnable
{
    final Audio108823 activity;
    final AudioItem item;

    ShowTrackRunnable(Audio108823 target, AudioItem audioitem)
    {
        activity = target;
        item = audioitem;
    }

    public final void run()
    {
        activity.removeDialog(3);
        Audio108823.access$5000(activity);
        Audio108823.access$5300(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio108823.access$4600(activity);
        // The flag is set before showDialog(2) so it holds while the dialog is built; the dialog's
        // OK and cancel listeners clear it again.
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
