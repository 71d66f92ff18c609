package com.mivorio.dev530702.app559216;

/**
 * Callback handler for track info events.
 */
final class TrackInfoCallbackTwo
                                implements TrackInfoListener {
	
    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;
    
    /**
     * The audio item this track relates to.
     */
    final AudioItem item;
    
    /**
     * Default constructor.
     * @param parent Activity that receives the events.
     * @param theItem Item the track belongs to.
     */
    TrackInfoCallbackTwo(final Audio108798 parent, final AudioItem theItem) {
    	audio = parent;
    	item = theItem;
    }
    
	@Override
	public final void onInfoLoaded(final TrackInfo trackInfo) {
		//  Hide progress indicator (dialog 3).
		audio.removeDialog(3);
		audio.stopProgress();
		
		audio.trackTitle = item.getTitle();
		// A null result still opens the window. Artist, album and year become empty strings rather
		// than null.
		if(trackInfo != null) {
			audio.trackArtist = trackInfo.getArtist();
			audio.trackAlbum = trackInfo.getAlbum();
			audio.trackYear = trackInfo.getYear();
		} else {
			audio.trackArtist = "";
			audio.trackAlbum = "";
			audio.trackYear = "";
		}
		// The comment is always cleared. Title and description always come from the item, never
		// from the loaded info.
		audio.trackComment = "";
		audio.trackDescription = item.getDescription();
		
		audio.loadImage();
		
		// The flag is set before dialog 2 is requested. The dismiss and cancel listeners reset it
		// to false.
		audio.playingDialogShown = true;
		audio.enableRefresh();
		
		//  Display the audio playback window (dialog 2).
		audio.showDialog(2);
	}
}
