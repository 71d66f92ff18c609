package com.mivorio.dev530702.app559216;

/**
 * Runnable that finalises track selection and shows the playback
 * window once the track information is available.
 */
final class PlayTrackRunnable11
                                implements Runnable {

    /**
     * The instance of the main activity that is interested in these events.
     */
    final Audio108798 audio;
    
    /**
     * Item whose info was loaded. Its id also picks the list row to highlight.
     */
    final AudioItem item;
    
    /**
     * Loaded track info, passed as-is to applyTrackInfo.
     */
    final TrackInfo2 result;

    /**
     * Default constructor.
     * @param parent Activity that shows the track.
     * @param theItem Selected item.
     * @param trackInfo Loaded track information.
     */
    PlayTrackRunnable11(final Audio108798 parent, final AudioItem theItem, final TrackInfo2 trackInfo) {
    	audio = parent;
    	item = theItem;
    	result = trackInfo;
    }
    
	@Override
	public final void run() {
        //  Remove the progress indicator.
        audio.removeDialog(3);
		
		// The info is applied first, so loadImage and dialog 2 work with the new track's details.
		audio.applyTrackInfo(item, result);
		
		audio.loadImage();
		
		// Flagged before dialog 2 is shown. The list highlight comes last.
		audio.playingDialogShown = true;
		
		//  Display the audio playback window (dialog 2).
		audio.showDialog(2);
		
		//  Set selection in list.
		audio.highlightListItem(item.getId());
	}
}
