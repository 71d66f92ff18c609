/*
 * Receives loaded track details for one Audio108793 item. It dismisses dialog 3 and ends loading,
 * then takes title and description from the item and artist, album and genre from the result. The
 * comment field is always blanked. It then loads the details, sets trackDetailsShowing, clears the
 * task and shows dialog 2.
 */
package com.mivorio.dev530702.app559216;

final class TrackDetailsCallback2 implements TrackInfoListener {
    final Audio108793 activity;
    final AudioItem item;
    
    TrackDetailsCallback2(Audio108793 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onTrackDetailsLoaded(final TrackInfo arg) {
        // Dismiss loading dialog
        activity.removeDialog(3);
        activity.endTrackInfoLoading();
        
        // Load values into dialog
        activity.trackTitle = item.getTitle();
        // A null result blanks artist, album and genre, so no values from a previously shown track
        // remain.
        if (arg != null) {
            activity.trackArtist = arg.getArtist();
            activity.trackAlbum = arg.getAlbum();
            activity.trackGenre = arg.getGenre();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackGenre = "";
        }
        activity.trackComment = "";
        activity.trackDescription = item.getDescription();
        
        // Show dialog
        activity.loadTrackDetails();
        activity.trackDetailsShowing = true;
        activity.clearTrackInfoTask();
        activity.showDialog(2);
    }
}
