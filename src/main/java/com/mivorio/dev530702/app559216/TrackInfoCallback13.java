/*
 * Fills the activity's track fields from the loaded info and opens dialog 2 after closing dialog
 * 3.
 */
package com.mivorio.dev530702.app559216;

/*
	Handle the result of the async track info loader.
*/
final class TrackInfoCallback13 implements TrackInfoListener
{
    final Audio108796 audio;

    final AudioItem item;

    TrackInfoCallback13 (final Audio108796 audio, final AudioItem item)
    {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo (final TrackInfo trackInfo)
    {
        audio.removeDialog(3);
        audio.resetPendingState();
        audio.itemTitle = item.getTitle();
        // Null info leaves artist, album and genre empty. The comment is always emptied, and title
        // and subtitle come from the item.
        if (trackInfo != null)
        {
            audio.infoArtist = trackInfo.getArtist();
            audio.infoAlbum = trackInfo.getAlbum();
            audio.infoGenre = trackInfo.getGenre();
        }
        else
        {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        audio.infoComment = "";
        audio.itemSubtitle = item.getSubtitle();
        audio.refreshTrackView();
        // loadingShown is set before clearTrackDetails and showDialog, and the dialog listeners
        // reset it.
        audio.loadingShown = true;
        audio.clearTrackDetails();
        audio.showDialog(2);
    }
}
