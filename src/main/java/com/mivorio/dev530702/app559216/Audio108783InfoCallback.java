/*
 * Shows the track-info dialog once info for one item arrives. Dialog 3 is removed and loading
 * stops. The title and extra info come from the item; artist, album and year come from the result.
 * The dialog is then prepared, marked as shown, the info task is cleared and dialog 2 opens.
 */
package com.mivorio.dev530702.app559216;

final class Audio108783InfoCallback implements TrackInfoListener {
    Audio108783InfoCallback(final Audio108783 a, final AudioItem item) {
        activity = a;
        this.item = item;
    }

    @Override
    public final void onInfoLoaded(final TrackInfo _info) {
        activity.removeDialog(3);
        activity.stopInfoLoading();
        activity.trackInfoTitle = item.getTitle();
        // When no info was found, the dialog still opens with empty artist, album and year.
        if (_info != null) {
        	activity.trackInfoArtist = _info.getArtist();
        	activity.trackInfoAlbum = _info.getAlbum();
        	activity.trackInfoYear = _info.getYear();
        } else {
        	activity.trackInfoArtist = "";
        	activity.trackInfoAlbum = "";
        	activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoExtra = item.getExtraInfo();
        activity.prepareTrackInfoDialog();
        activity.showingTrackInfo = true;
        activity.clearInfoTask();
        activity.showDialog(2);
    }

    // instance variables
    final AudioItem item;
    final Audio108783 activity;

}
