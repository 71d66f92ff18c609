/*
 * Shows dialog 2 using only the item's title and subtitle, with every info field emptied, after
 * closing dialog 3.
 */
package com.mivorio.dev530702.app559216;

/*
	Runnable that shows the track info dialog without extra details.
*/
final class TrackInfoRunnable4 implements Runnable
{
    final Audio108796 audio;

    final AudioItem item;

    TrackInfoRunnable4 (final Audio108796 audio, final AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run ()
    {
        audio.removeDialog(3);
        audio.resetPendingState();
        // Details are cleared before the fields are set and the view is refreshed.
        // TrackInfoCallback13 does this after the refresh instead.
        audio.clearTrackDetails();
        audio.itemTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoComment = "";
        audio.itemSubtitle = item.getSubtitle();
        audio.refreshTrackView();
        // The flag is set before showDialog, and the dialog listeners reset it.
        audio.loadingShown = true;
        audio.showDialog(2);
    }
}
